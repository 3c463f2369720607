/*
 * Confirms the wheel picker dialog. For each known key it builds a display string from the wheels'
 * current indexes, writes it to UIItem.birthdate and to the data's mValue, hides the nearest error
 * hint, and then dismisses the dialog.
 */
package com.oblalor.android.template.ui;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.oblalor.android.ViewIds;
import com.oblalor.android.template.data.UIItemData;

class DatePickerConfirmListener implements OnClickListener {
	final UIItem uiItem;
	final UIItemData data;

	DatePickerConfirmListener(UIItem item, UIItemData uiItemData) {
		super();
		this.uiItem = item;
		this.data = uiItemData;
	}

	@Override
	public void onClick(View view) {

		String birthdateStr;
		// Keys other than birthdate, shi_ting_wei, license_year_math and age_len, or null data,
		// write nothing, but the dialog still closes.
		if (data != null && data.mKey.equals("birthdate")) {
			birthdateStr = (uiItem.wv_year.getCurrentItem() + uiItem.START_YEAR) + "-"
					+ (uiItem.wv_month.getCurrentItem() + 1);
			UIItem.birthdate.setText(birthdateStr);
			((TextView) this.uiItem.findNearestView(UIItem.birthdate,
					ViewIds.errorHint)).setVisibility(View.GONE);
			data.mValue = birthdateStr;
		} else if (data != null && data.mKey.equals("shi_ting_wei")) {
			// Java evaluates this left to right, so the index and 1 are added as numbers before
			// concatenation. Only the first wheel is shifted, so it starts at 1 while the other
			// two start at 0.
			birthdateStr = uiItem.wv_shi.getCurrentItem() + 1 + "室" + uiItem.wv_ting.getCurrentItem() + "厅"
					+ uiItem.wv_wei.getCurrentItem() + "卫";
			UIItem.birthdate.setText(birthdateStr);
			((TextView) this.uiItem.findNearestView(UIItem.birthdate,
					ViewIds.errorHint)).setVisibility(View.GONE);
			data.mValue = birthdateStr;
		}

		else if (data != null && data.mKey.equals("license_year_math")) {
			birthdateStr = uiItem.wv_license_year.getCurrentItem() + uiItem.LICESEN_START_YEAR + "年"
					+ (uiItem.wv_license_month.getCurrentItem() + 1) + "月";
			UIItem.birthdate.setText(birthdateStr);
			((TextView) this.uiItem.findNearestView(UIItem.birthdate,
					ViewIds.errorHint)).setVisibility(View.GONE);
			data.mValue = birthdateStr;
		}
		else if (data != null && data.mKey.equals("age_len")) {
			// Both wheels map index 0 to 16; for example, indexes 2 and 10 give "18-26" plus the
			// suffix.
			birthdateStr = (uiItem.age_min.getCurrentItem() + 16) + "-"
					+ (uiItem.age_max.getCurrentItem() + 16) + "岁";
			UIItem.birthdate.setText(birthdateStr);

			TextView errorTextView = (TextView) uiItem.findNearestView(
					UIItem.birthdate, ViewIds.errorHint);
			// If the minimum is above the maximum, the string is still saved, but the item's tip
			// is shown and the shared age_lenError flag is set. The else branch clears both.
			if (uiItem.age_min.getCurrentItem() > uiItem.age_max.getCurrentItem()) {
				errorTextView.setText(" " + data.mTip);
				UIItem.age_lenError = true;
				errorTextView.setVisibility(View.VISIBLE);
			} else {
				UIItem.age_lenError = false;
				errorTextView.setVisibility(View.GONE);
			}
			data.mValue = birthdateStr;
		}
		uiItem.dialog.dismiss();
	}
}
