/*
 * Handles one page of the interview invite list. It records the unread count, updates the page
 * index and the load-more footer, and appends the posts to the adapter. Page 1 also creates a new
 * adapter and shows or hides the edit button, so a first load replaces earlier rows.
 */
package com.oblalor.android.jobs.activity;

import android.view.View;

import com.oblalor.android.data.loader.DataLoader;
import com.oblalor.android.jobs.detail.UserCenterFragment;
import com.oblalor.android.jobs.response.MessageCountResponse;
import com.oblalor.android.jobs.ui.InterviewInviteAdapter;
import com.oblalor.android.lib.http.ApiResult;
import com.oblalor.android.lib.http.RequestHandler;

final class InterviewInviteListCallback extends RequestHandler
{
	InterviewInviteListCallback(InterviewInviteListActivity host, Class<? extends ApiResult> resultClazz, int page)
	{
		super(resultClazz);
		activity = host;
		listType = page;
	}

	final InterviewInviteListActivity activity;
	final int listType;

	@Override
	public void onApiResult(ApiResult result)
	{
		MessageCountResponse response = (MessageCountResponse) result;
		// Results that arrive while the activity is finishing are dropped without touching any
		// views.
		if (activity.isFinishing() == false)
		{
			if (response.isValid())
			{
				UserCenterFragment.interviewMsgUnread = response.unreadTotal;
				// pageIndex advances only on a valid response, so the load-more listener can
				// request a failed page again.
				activity.pageIndex = listType;
				activity.listView.setFooterState(0);
				int pageCount = DataLoader.pageCount(response.total, 10);
				// If pageCount returns 3, for example 25 items at 10 per page, the footer stays on
				// pages 1 and 2 and is removed on page 3.
				boolean needLoadMore = activity.pageIndex < (pageCount - 1 + 1);
				activity.listView.removeFooter();
				if (needLoadMore)
				{
					activity.listView.addFooter();
				}
				if (listType == 1)
				{
					activity.rightText.setVisibility(response.total > 0 ? View.VISIBLE : View.GONE);
					activity.rightText.setText("编辑");
					activity.loadingContainer.setVisibility(View.GONE);
					activity.listView.setVisibility(View.VISIBLE);
					activity.adapter = new InterviewInviteAdapter(activity);
					activity.listView.setAdapter(activity.adapter);
				}
				activity.adapter.addContents(response.postList);
				if (response.total == 0)
				{
					activity.loadingText.setText("暂时还没有面试邀请！");
					activity.loadingContainer.setVisibility(View.VISIBLE);
					activity.loadingProgressBar.setVisibility(View.GONE);
					activity.loadingText.setVisibility(View.VISIBLE);
				}
			}
			else
			{
				// A failed first page swaps the spinner for the empty message; a failed later page
				// only sets the footer's error state.
				if (listType == 1)
				{
					activity.loadingProgressBar.setVisibility(View.GONE);
					activity.loadingText.setText("暂时还没有面试邀请！");
				}
				else
				{
					activity.listView.setFooterState(2);
				}
			}
		}
	}
}
