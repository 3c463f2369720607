/*
 * Works like the other list-failure tasks but toasts the message given at construction. It shows
 * the error dialog while loading; otherwise it toasts, steps a positive page index back by one,
 * and resets the footer to 0.
 */
package com.oblalor.android.lifeservice;

final class RetryToastTask implements Runnable {
	final ListInfoCallback holder;
	final String message;

	RetryToastTask(ListInfoCallback holder, String message) {
		this.holder = holder;
		this.message = message;
	}

	@Override
	public final void run() {
		if (this.holder.activity.loading) {
			GoodCompanyActivity.showNetworkErrorDialog(this.holder.activity);
			return;
		}
		this.holder.activity.toast(this.message);
		if (0 < this.holder.activity.postInfo.pageIndex) {
			this.holder.activity.postInfo.pageIndex--;
		}
		this.holder.activity.listView.setFooterState(0);
	}
}
