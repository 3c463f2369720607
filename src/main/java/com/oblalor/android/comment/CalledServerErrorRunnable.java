/*
 * Shows the server-error toast on the UI thread after CalledCommentHttpCallback fails to read or
 * parse a reply.
 */
package com.oblalor.android.comment;

final class CalledServerErrorRunnable implements Runnable {

	final CalledCommentHttpCallback callback;

	CalledServerErrorRunnable(CalledCommentHttpCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void run() {
		callback.activity.toast("服务器错误，请反馈给Acme!");
	}
}
