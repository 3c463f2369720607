/*
 * Re-enables the submit button when the grade-3 submission's progress dialog is cancelled, undoing
 * the disable done in CommentSubmitClickListener.
 */
package com.oblalor.android.comment;

import android.content.DialogInterface;

final class SubmitCancelListener implements DialogInterface.OnCancelListener {
	final CommentSubmitClickListener submitListener;

	SubmitCancelListener(CommentSubmitClickListener submitListener) {
		this.submitListener = submitListener;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		submitListener.activity.submitButton.setClickable(true);
	}
}
