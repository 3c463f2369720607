/*
 * Re-enables the call button and dismisses the progress dialog on the UI thread after a
 * CalledCommentHttpCallback reply.
 */
package com.oblalor.android.comment;

final class ResetSubmitUiRunnable implements Runnable {
	final CalledCommentHttpCallback callback;

	ResetSubmitUiRunnable(CalledCommentHttpCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void run() {
		callback.activity.callButton.setClickable(true);
		callback.activity.dismissProgressDialog();
	}
}
