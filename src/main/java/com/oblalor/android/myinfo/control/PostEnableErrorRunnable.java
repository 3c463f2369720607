/*
 * Re-enables clicks on actionLayout after PostStatusCallback hits an exception while handling a
 * status reply.
 */
package com.oblalor.android.myinfo.control;

final class PostEnableErrorRunnable implements Runnable {
	final PostStatusCallback callback;

	PostEnableErrorRunnable(PostStatusCallback inCallback) {
		callback = inCallback;
	}

	@Override
	public final void run() {
		callback.activity.actionLayout.setClickable(true);
	}
}
