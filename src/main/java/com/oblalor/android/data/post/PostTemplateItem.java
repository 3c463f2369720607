/*
 * Public-field description of one template field, whose options live in subItems. release empties
 * and drops the options and nulls key and label.
 */
package com.oblalor.android.data.post;

import com.oblalor.android.data.model.ReleasableItem;

import java.util.Vector;

/**
 * One template field; dataType 1 marks a list whose options are in subItems.
 */
public final class PostTemplateItem implements ReleasableItem {
	public int dataType = 0;

	public String key;

	public String label;

	public String separator;

	public int uiType = 0;

	/**
	 * special, value and format start as empty strings rather than null.
	 */
	public String special = "";

	public String value = "";
	
	public String format = "";

	public Vector subItems;

	@Override
	public final void release() {
		if (this.subItems != null) {
			this.subItems.clear();
			this.subItems = null;
		}
		this.key = null;
		this.label = null;
	}

	@Override
	public final String toString() {
		return "PostData [dataType=" + this.dataType + ", key=" + this.key + ", label=" + this.label + ", sepelator=" + this.separator + ", uiType=" + this.uiType + ", special=" + this.special + ", value=" + this.value + ", comDatas=" + this.subItems + "]";
	}
}
