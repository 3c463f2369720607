/*
 * Dialog button listener that finishes the called-comment activity on any button press.
 */
package com.oblalor.android.comment;

import android.content.DialogInterface;

final class FinishDialogClickListener implements android.content.DialogInterface.OnClickListener {
	FinishDialogClickListener(CalledCommentActivity activity) {
		this.activity = activity;
	}

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }

    private final CalledCommentActivity activity;
}
