/*
 * Closes the submit progress dialog and re-enables the submit button on the UI thread when a
 * submission reply arrives.
 */
package com.oblalor.android.comment;

final class DismissSubmitProgressRunnable implements Runnable {
	final CommentSubmitHttpCallback callback;

	DismissSubmitProgressRunnable(CommentSubmitHttpCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void run() {
		callback.activity.dismissProgressDialog();
		callback.activity.submitButton.setClickable(true);
	}
}
