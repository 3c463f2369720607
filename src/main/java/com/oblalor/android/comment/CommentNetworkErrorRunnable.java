/*
 * Shows the network-error toast on the UI thread when CommentSubmitHttpCallback gets a nonzero
 * result code.
 */
package com.oblalor.android.comment;

final class CommentNetworkErrorRunnable implements Runnable {

	final CommentSubmitHttpCallback callback;

	CommentNetworkErrorRunnable(CommentSubmitHttpCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void run() {
		callback.activity.toast("网络异常，请稍候重试！");
	}
}
