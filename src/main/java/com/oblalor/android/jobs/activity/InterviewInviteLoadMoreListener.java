/*
 * Requests the page after the activity's current page whenever the list's loading footer reports a
 * state change, ignoring the mode flag.
 */
package com.oblalor.android.jobs.activity;

import com.oblalor.android.lib.ui.LoadingListener;

/**
 * 加载更多监听
 */
final class InterviewInviteLoadMoreListener implements LoadingListener
{
	InterviewInviteLoadMoreListener(InterviewInviteListActivity owner)
	{
		activity = owner;
	}

	final InterviewInviteListActivity activity;

	// 监听回调.
	@Override
	public void onStateChanged(boolean isLoadMode)
	{
		activity.loadPage(activity.pageIndex + 1);
	}
}
