/*
 * Opens the post detail screen for a tapped interview invite row. The post is handed over through
 * the shared data store under a fresh key, and only the key goes into the intent.
 */
package com.oblalor.android.jobs.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.lib.debug.DisplayUtil;

/**
 * 列表项点击监听器
 */
final class InterviewInviteItemClickListener implements AdapterView.OnItemClickListener
{
	InterviewInviteItemClickListener(InterviewInviteListActivity owner)
	{
		activity = owner;
	}

	final InterviewInviteListActivity activity;

	// 列表点击监听.
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id)
	{
		Intent intent = new Intent(activity, PostDetailActivity.class);
		PostData2 post = (PostData2) activity.adapter.getContents().get(position);
		// A null entry at that position is ignored, so no screen opens and no event is tracked.
		if (post != null)
		{
			DisplayUtil.trackEvent("UserCenter_bn_interviewdetail");
			String key = AppDataUtil.nextKey();
			AppDataUtil.put(key, post);
			intent.putExtra("extra_post", key);
			intent.putExtra("is_company_detail", true);
			activity.startActivity(intent);
		}
	}
}
