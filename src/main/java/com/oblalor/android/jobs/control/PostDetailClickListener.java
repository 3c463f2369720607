package com.oblalor.android.jobs.control;

import android.text.TextUtils;
import android.view.View;

/**
 * 点击监听器
 */

final class PostDetailClickListener implements View.OnClickListener {
	final JobsPostDetailActivity activity;

	PostDetailClickListener(JobsPostDetailActivity jobsPostDetailActivity) {
		activity = jobsPostDetailActivity;
	}

	/**
	 * Does nothing until postKey is set, so no load is sent without a key.
	 */
	@Override
	public final void onClick(View v) {
		if (!TextUtils.isEmpty(activity.postKey)) {
			activity.loadPost();
		}
	}

}
