/*
 * Dialog button handler that takes no action; pressing any button leaves the chat room's state
 * unchanged.
 */
package com.oblalor.android.webim;

import android.content.DialogInterface;

final class DialogClickListener implements DialogInterface.OnClickListener {

	final IMChatRoomActivity activity;

	DialogClickListener(final IMChatRoomActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		// Keeps the method empty, do nothing.
	}
}
