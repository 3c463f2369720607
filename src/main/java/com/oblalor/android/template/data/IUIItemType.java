/*
 * Integer ids 1 to 11, with no gaps, naming single widget or layout kinds from TextView to
 * GridView.
 */
package com.oblalor.android.template.data;

public interface IUIItemType {
	public int TYPE_TEXTVIEW = 1;
	public int TYPE_EDITTEXT = 2;
	public int TYPE_IMAGEVIEW = 3;
	public int TYPE_SPINNER = 4;
	public int TYPE_BUTTON = 5;
	public int TYPE_RADIOGROUP = 6;
	public int TYPE_RADIOBUTTON = 7;
	public int TYPE_LINEARLAYOUT = 8;
	public int TYPE_GALLERY = 9;
	public int TYPE_FIXEDGRIDLAYOUT = 10;
	public int TYPE_GRIDVIEW = 11;
}
