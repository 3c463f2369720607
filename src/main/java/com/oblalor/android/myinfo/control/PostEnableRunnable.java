/*
 * Re-enables clicks on actionLayout when PostStatusCallback receives a null request.
 */
package com.oblalor.android.myinfo.control;

final class PostEnableRunnable implements Runnable {
	final PostStatusCallback callback;

	PostEnableRunnable(PostStatusCallback inCallback) {
		callback = inCallback;
	}

	@Override
	public final void run() {
		callback.activity.actionLayout.setClickable(true);
	}
}
