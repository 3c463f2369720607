/*
 * Posted when parsing the detail response throws: closes the progress dialog and shows the
 * network-error toast.
 */
package com.oblalor.android.lifeservice;

final class PostDetailParseErrorTask implements Runnable {
	final PostDetailHttpCallback parent;

	PostDetailParseErrorTask(final PostDetailHttpCallback parent) {
		this.parent = parent;
	}

	@Override
	public final void run() {
		this.parent.activity.dismissProgressDialog();
		this.parent.activity.toast("网络异常，请稍候重试！");
	}
}
