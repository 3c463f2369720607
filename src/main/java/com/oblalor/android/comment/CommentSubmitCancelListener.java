/*
 * Re-enables the submit button when the progress dialog from CommentSubmitClickListener's
 * non-grade-3 path is cancelled, undoing the disable done before sending.
 */
package com.oblalor.android.comment;

import android.content.DialogInterface;

final class CommentSubmitCancelListener implements DialogInterface.OnCancelListener {
	final CommentSubmitClickListener submitListener;

	CommentSubmitCancelListener(CommentSubmitClickListener submitListener) {
		this.submitListener = submitListener;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		submitListener.activity.submitButton.setClickable(true);
	}
}
