/*
 * Opens the target of a tapped chat row. It reads the ChatMessage at the clicked position from the
 * room's messageAdapter and passes its sysMsgType to MessageActivity.startMessageTarget.
 */
package com.oblalor.android.webim;

import android.view.View;
import android.widget.AdapterView;

import com.oblalor.android.control.MessageActivity;
import com.oblalor.android.webim.model.ChatMessage;

final class ChatItemClickListener implements AdapterView.OnItemClickListener {

	final IMChatRoomActivity activity;

	ChatItemClickListener(final IMChatRoomActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(final AdapterView<?> parent,
			final View view,
			final int position,
			final long id) {
		ChatMessage msg = (ChatMessage) activity.messageAdapter.getItem(position);
		// A position with no message item is ignored.
		if (msg == null) {
			return;
		}

		MessageActivity.startMessageTarget(activity, msg.sysMsgType);
	}
}
