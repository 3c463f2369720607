/*
 * Dialog button listener that starts a call through the activity with the string captured at
 * construction, whatever button index is passed.
 */
package com.oblalor.android.comment;

import android.content.DialogInterface;

final class ConfirmActionClickListener implements android.content.DialogInterface.OnClickListener {
	ConfirmActionClickListener(CommentDetailActivity activity, String message) {
		this.activity = activity;
		this.message = message;
	}

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.startCall(message);
    }

    private final CommentDetailActivity activity;
    private final String message;
}
