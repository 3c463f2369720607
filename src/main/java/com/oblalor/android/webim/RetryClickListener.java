package com.oblalor.android.webim;

import android.view.View;

import com.oblalor.android.webim.data.ChatMessage;

final class RetryClickListener implements View.OnClickListener {

	final IMChatRoomActivity activity;

	RetryClickListener(final IMChatRoomActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View view) {
		ChatMessage msg = (ChatMessage) view.getTag();
		if (msg == null) {
			return;
		}

		// The message is marked as failed before it is sent again, and the list is redrawn through
		// message 4104.
		msg.failed = true;
		IMChatRoomActivity.sendMessage(activity, msg.content);
		activity.handler.sendEmptyMessage(4104);
	}
}
