/*
 * Shows the network-error toast on the UI thread when CalledCommentHttpCallback gets a nonzero
 * result code.
 */
package com.oblalor.android.comment;

final class CalledNetworkErrorRunnable implements Runnable {

	final CalledCommentHttpCallback callback;

	CalledNetworkErrorRunnable(CalledCommentHttpCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void run() {
		callback.activity.toast("网络异常，请稍候重试！");
	}
}
