/*
 * Resends a failed message from its row. The tapped view's tag holds the ChatMessage, which is
 * marked not pending and sent again as text, then the list is redrawn through code 4104.
 */
package com.oblalor.android.webim;

import android.view.View;

import com.oblalor.android.webim.model.ChatMessage;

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

		msg.pending = false;
		IMChatRoomActivity.sendTextMessage(activity, msg.content);
		activity.handler.sendEmptyMessage(4104);
	}
}
