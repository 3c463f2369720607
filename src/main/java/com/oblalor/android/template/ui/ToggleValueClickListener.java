/*
 * Each click flips the view's selected state and updates the value to match. Deselecting stores
 * "0". Selecting stores the first element of mPerValues.values() in iteration order, as a string.
 */
package com.oblalor.android.template.ui;

import android.view.View;
import android.view.View.OnClickListener;

import com.oblalor.android.template.data.UIItemData;

import java.util.Collection;

class ToggleValueClickListener implements OnClickListener {

	final UIItem uiItem;
	final UIItemData data;

	ToggleValueClickListener(UIItem item, UIItemData uiItemData) {
		super();
		this.uiItem = item;
		this.data = uiItemData;
	}

	@Override
	public void onClick(View view) {
		boolean isSelceted = view.isSelected();

		if (isSelceted) {
			view.setSelected(false);
			data.mValue = String.valueOf(0);
		} else {
			view.setSelected(true);
			// With null data, a null map or no values, a selecting click changes only the view,
			// and the stored value stays as it was.
			if (this.data != null && data.mPerValues != null) {
				Collection mConfigkey = data.mPerValues.values();
				if (mConfigkey != null && !mConfigkey.isEmpty()) {
					Integer[] t = new Integer[mConfigkey.size()];
					mConfigkey.toArray(t);
					data.mValue = String.valueOf(t[0]);
				}
			}
		}
	}
}
