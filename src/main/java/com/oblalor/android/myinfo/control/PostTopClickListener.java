/*
 * Click listener for pinning a post: it records a tracking event and calls openTopCondition with
 * the current post.
 */
package com.oblalor.android.myinfo.control;

import android.view.View;

import com.oblalor.android.lib.debug.DisplayUtil;

final class PostTopClickListener implements View.OnClickListener {
	final MemberCenterPostContentActivity activity;

	PostTopClickListener(MemberCenterPostContentActivity inActivity) {
		activity = inActivity;
	}

	@Override
	public final void onClick(View inView) {
		DisplayUtil.trackEvent(activity, "bn_publishdetail_edit",
				"功能按钮的名字", "置顶");
		activity.openTopCondition(activity.post);
	}
}
