/*
 * Handles a failed list load. If the activity's loading flag is set, it shows the error dialog.
 * Otherwise it toasts, moves the page index back by one when it is above zero, and resets the
 * footer to state 0.
 */
package com.oblalor.android.lifeservice;

final class NetworkErrorFallbackTask implements Runnable {
	final ListInfoCallback holder;

	NetworkErrorFallbackTask(ListInfoCallback holder) {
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
