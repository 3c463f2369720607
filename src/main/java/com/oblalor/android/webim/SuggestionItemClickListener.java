/*
 * Copies a tapped suggestion into the input field. After recording user trace 265, it reads the
 * string at that position from optionAdapter, closes the option panel, deselects moreToggleLayout,
 * and replaces the current input text.
 */
package com.oblalor.android.webim;

import android.view.View;
import android.widget.AdapterView;

import com.oblalor.android.ClientApplication;

final class SuggestionItemClickListener implements AdapterView.OnItemClickListener {

	final IMChatRoomActivity activity;

	SuggestionItemClickListener(final IMChatRoomActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(final AdapterView<?> parent,
			final View view,
			final int position,
			final long id) {
		ClientApplication.getErrorReporter().recordUserTrace(265);

		final String input = (String) activity.optionAdapter.getItem(position);

		IMChatRoomActivity.applyOptionPanelVisibility(activity, View.GONE);
		activity.moreToggleLayout.setSelected(false);

		activity.inputEdit.setText(input);
	}
}
