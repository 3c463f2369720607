/*
 * Handles the comment button on the company comment list. A logged-out user is sent to
 * LoginActivity with request code 1. A logged-in user sees a progress dialog while loadComments
 * runs for the activity's company id.
 */
package com.oblalor.android.jobs.activity;

import android.content.Intent;
import android.view.View;

import com.oblalor.android.lib.debug.DisplayUtil;
import com.oblalor.android.lib.login.LoginHelper;

final class CommentLoginClickListener implements
		android.view.View.OnClickListener {
	final CompanyCommentListActivity activity;

	CommentLoginClickListener(CompanyCommentListActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		DisplayUtil.trackEvent("detail_bn_value");
		if (!LoginHelper.isLoggedIn(activity)) {
			Intent intent = new Intent(activity,
					LoginActivity.class);
			activity.startActivityForResult(intent, 1);
		} else {
			activity.showProgressDialog("正在获取评论授权信息", true);
			activity.loadComments(activity.companyId);
		}
	}
}
