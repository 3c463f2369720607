/*
 * Cancelling the dialog clears isPostLoadPending, so a later post-detail result no longer opens
 * the post or reports failure.
 */
package com.oblalor.android.webim;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnCancelListener {

	final IMChatRoomActivity activity;

	DialogCancelListener(final IMChatRoomActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(final DialogInterface dialog) {
		activity.isPostLoadPending = false;
	}
}
