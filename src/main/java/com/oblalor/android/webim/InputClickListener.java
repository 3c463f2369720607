/*
 * Opens the post only when the session's talk id is longer than one character; shorter ids make
 * the tap do nothing.
 */
package com.oblalor.android.webim;

import android.view.View;

final class InputClickListener implements View.OnClickListener {

	final IMChatRoomActivity activity;

	InputClickListener(final IMChatRoomActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		if (activity.chatData.talk.id.length() > 1) {
			activity.onPostClicked();
		}
	}
}
