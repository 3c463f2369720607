/*
 * Switches CommentRecordActivity's pager to tab 1 unless tab 1 is already current, and rejects
 * switches that come too fast.
 */
package com.oblalor.android.comment;

import android.view.View;

/**
 * tab点击事件监听器
 */
final class MineTabClickListener implements View.OnClickListener {
	final CommentRecordActivity activity;

	MineTabClickListener(final CommentRecordActivity activity) {
		this.activity = activity;
	}

	/**
	 * Same rule as the tab 0 listener but for tab 1: clicks within 500 ms of the last switch are
	 * rejected with a toast.
	 */
	@Override
	public void onClick(final View v) {
		if (activity.currentTab != 1) {
			long now = System.currentTimeMillis();
			if (now - activity.lastRequestTime < 500) {
				activity.showToast("切换太快了哦");
				return;
			}
			activity.cancelToast();
			activity.pager.setCurrentItem(1);
			// The time is taken after the switch, so the next 500 ms window starts from this
			// accepted click.
			activity.lastRequestTime = System.currentTimeMillis();
		}
	}

}
