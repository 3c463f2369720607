/*
 * Shows the error dialog while the activity's loading flag is set. Otherwise it toasts, steps a
 * positive page index back by one, and returns the footer to state 0.
 */
package com.oblalor.android.lifeservice;

final class NetworkErrorTask implements Runnable {
	final ListInfoCallback holder;

	NetworkErrorTask(ListInfoCallback holder) {
		this.holder = holder;
	}

	@Override
	public final void run() {
		if (this.holder.activity.loading) {
			GoodCompanyActivity.showNetworkErrorDialog(this.holder.activity);
			return;
		}
		this.holder.activity.toast("网络异常，请稍候重试！");
		if (0 < this.holder.activity.postInfo.pageIndex) {
			this.holder.activity.postInfo.pageIndex--;
		}
		this.holder.activity.listView.setFooterState(0);
	}
}
