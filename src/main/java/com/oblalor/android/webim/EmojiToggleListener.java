/*
 * Toggles the chat room's option panel after recording user trace 266. A shown panel is hidden and
 * a hidden one made visible, with moreToggleLayout's selected state kept in step so the toggle
 * matches the panel.
 */
package com.oblalor.android.webim;

import android.view.View;

import com.oblalor.android.ClientApplication;

final class EmojiToggleListener implements View.OnClickListener {

	final IMChatRoomActivity activity;

	EmojiToggleListener(final IMChatRoomActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		ClientApplication.getErrorReporter().recordUserTrace(266);

		if (activity.optionPanel.isShown()) {
			IMChatRoomActivity.applyOptionPanelVisibility(activity, View.GONE);
			activity.moreToggleLayout.setSelected(false);
		} else {
			IMChatRoomActivity.applyOptionPanelVisibility(activity, View.VISIBLE);
			activity.moreToggleLayout.setSelected(true);
		}
	}
}
