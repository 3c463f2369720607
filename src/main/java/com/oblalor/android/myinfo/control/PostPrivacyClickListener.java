/*
 * Toggles the post between public and private: status 1 submits 2 and status 2 submits 1, each
 * with its own tracking event.
 */
package com.oblalor.android.myinfo.control;

import android.view.View;

import com.oblalor.android.lib.debug.DisplayUtil;

final class PostPrivacyClickListener implements View.OnClickListener {
	final MemberCenterPostContentActivity activity;

	PostPrivacyClickListener(MemberCenterPostContentActivity inActivity) {
		activity = inActivity;
	}

	@Override
	public final void onClick(View inView) {
		// actionLayout stays unclickable until something re-enables it; the PostEnable runnables
		// do so after a status reply.
		activity.actionLayout.setClickable(false);

		if (activity.resumeStatus == 1) {
			DisplayUtil.trackEvent(activity,
					"bn_publishdetail_edit", "功能按钮的名字",
					"已公开");

			activity.submitResumeStatus(2);
		} else if (activity.resumeStatus == 2) {
			DisplayUtil.trackEvent(activity,
					"bn_publishdetail_edit", "功能按钮的名字",
					"已保密");

			activity.submitResumeStatus(1);
		}
	}
}
