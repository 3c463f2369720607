/*
 * Moves the activity's pager to the first tab when another tab is showing. A tap within 500 ms of
 * the last switch is refused with a toast instead.
 */
package com.oblalor.android.comment;

import android.view.View;

/**
 * tab点击事件监听器
 */
final class TabZeroClickListener implements View.OnClickListener {
	final CommentRecordActivity activity;

	TabZeroClickListener(final CommentRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		if (activity.currentTab != 0) {
			long now = System.currentTimeMillis();
			// For example, a tap 300 ms after the last switch is refused, and one 600 ms after is
			// allowed.
			if (now - activity.lastRequestTime < 500) {
				activity.showToast("切换太快了哦");
				return;
			}
			activity.cancelToast();
			activity.pager.setCurrentItem(0);
			// The time is stamped only after a switch succeeds, so refused taps do not extend the
			// wait.
			activity.lastRequestTime = System.currentTimeMillis();
		}
	}

}
