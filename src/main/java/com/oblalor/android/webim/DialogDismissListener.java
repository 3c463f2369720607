/*
 * Dismiss handler that takes no action. Unlike cancelling, which DialogCancelListener handles,
 * dismissing changes no activity state.
 */
package com.oblalor.android.webim;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnDismissListener {

	final IMChatRoomActivity activity;

	DialogDismissListener(final IMChatRoomActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(final DialogInterface dialog) {
		// Keep the method empty, do nothing.
	}
}
