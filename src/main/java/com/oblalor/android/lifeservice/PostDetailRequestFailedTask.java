/*
 * Posted when the detail request's result code is nonzero: closes the progress dialog and shows
 * the network-error toast.
 */
package com.oblalor.android.lifeservice;

final class PostDetailRequestFailedTask implements Runnable {
	final PostDetailHttpCallback parent;

	PostDetailRequestFailedTask(final PostDetailHttpCallback parent) {
		this.parent = parent;
	}

	@Override
	public final void run() {
		this.parent.activity.dismissProgressDialog();
		this.parent.activity.toast("网络异常，请稍候重试！");
	}
}
