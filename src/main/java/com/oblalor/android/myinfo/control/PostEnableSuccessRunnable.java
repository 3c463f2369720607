/*
 * Re-enables clicks on actionLayout once PostStatusCallback has handled a non-null reply,
 * including replies with error codes.
 */
package com.oblalor.android.myinfo.control;

final class PostEnableSuccessRunnable implements Runnable {
	final PostStatusCallback callback;

	PostEnableSuccessRunnable(PostStatusCallback inCallback) {
		callback = inCallback;
	}

	@Override
	public final void run() {
		callback.activity.actionLayout.setClickable(true);
	}
}
