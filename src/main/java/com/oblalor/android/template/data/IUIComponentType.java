/*
 * Integer ids for form component layouts, each named by the labels, input boxes, spinners,
 * checkboxes or images it combines. Fields are implicit constants.
 */
package com.oblalor.android.template.data;

public interface IUIComponentType {
	public int TYPE_BOUNDARYBAR = 0;
	public int TYPE_TIPBAR = 1;
	public int TYPE_ERRORLABEL = 2;
	public int TYPE_1LABEL1INPUTBOX = 3;
	public int TYPE_2LABEL1INPUTBOX = 4;
	public int TYPE_3LABEL2INPUTBOX = 5;
	public int TYPE_3LABEL3INPUTBOX = 6;
	public int TYPE_RADIOGROUP = 7;
	public int TYPE_2LABEL2ICON = 8;
	public int TYPE_LABELSPINNER = 9;
	public int TYPE_FEEDBACKBOX = 10;
	public int TYPE_FEEDBACKBOX_JOB = 11;
	public int TYPE_2LABEL1INPUTBOX_SEC_CAR_AIR = 12;
	public int TYPE_1LABEL1INPUTBOX_SEC_CAR_TITLE = 13;
	public int TYPE_1LABLE1IMAGEVIEW = 14;
	public int TYPE_1LABEL1CHECKBOXLAYOUT = 15;
	public int TYPE_1LABEL1TEXTVIEW_NOCLICK = 16;
	public int TYPE_LABELSPINNER_CHECKBOX = 17;
	public int TYPE_1LABEL1INPUTBOX_AVILABLE = 18;
	/**
	 * Ids jump from 18 to 41 and skip 48, so the range is not contiguous. Do not size arrays or
	 * loops by the highest id.
	 */
	public int TYPE_BOUNDARYBAR_JOB = 41;
	public int TYPE_4LABEL2INPUTBOX = 42;
	public int TYPE_3LABEL2SPINNER = 43;
	public int TYPE_1LABEL1VIEW = 44;
	public int TYPE_1LABEL1VIEW_NOCLICK = 45;
	public int TYPE_1LABEL1INPUTBOX1SPINNER = 46;
	public int TYPE_LABELEDITSPINNER = 47;
	public int TYPE_TEXTVIEW_UICOMPONENT44 = 49;
	public int TYPE_LABELJOB_PHOTO = 50;

}
