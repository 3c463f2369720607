/*
 * Handles a tap on one choice row by recording that row's position as the dialog's selected index
 * and redrawing the list, so ChoiceAdapter checks the new row and reports its item.
 */
package com.oblalor.android.ui;

import android.view.View;
import android.widget.RadioButton;

import com.oblalor.android.ViewIds;

final class ChoiceClickListener implements View.OnClickListener {
	final int position;
	final ChoiceAdapter adapter;

	ChoiceClickListener(ChoiceAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View view) {
		RadioButton button = (RadioButton) view.findViewById(ViewIds.choice_item_radio);
		if (!button.isChecked()) {
			adapter.dialog.selectedIndex = position;
			adapter.notifyDataSetChanged();
		}
	}
}
