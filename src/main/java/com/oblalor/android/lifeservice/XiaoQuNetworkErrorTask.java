/*
 * Posted when a xiaoqu request fails: closes the progress dialog and shows the network-error
 * toast.
 */
package com.oblalor.android.lifeservice;

final class XiaoQuNetworkErrorTask implements Runnable {
	final XiaoQuHttpCallback parent;

	XiaoQuNetworkErrorTask(final XiaoQuHttpCallback parent) {
		this.parent = parent;
	}

	@Override
	public final void run() {
		this.parent.activity.dismissProgressDialog();
		this.parent.activity.toast("网络异常，请稍候重试！");
	}
}
