/*
 * Handles the anonymous submit choice. It closes the given dialog first, sends the
 * "SubmitResume_bn_incognito" event only when GJApplication.initialized is true, and then submits
 * the resume through the activity.
 */
package com.oblalor.android.jobs.control;

import android.app.Dialog;
import android.view.View;

import com.oblalor.android.GJApplication;
import com.umeng.analytics.MobclickAgent;

/**
 *  匿名投递点击监听器
 *  
 */
final class PostContentIncognitoListener implements android.view.View.OnClickListener {
	final JobsPostContentActivity activity;
	final Dialog dialog;

	PostContentIncognitoListener(JobsPostContentActivity jobsPostContentActivity, Dialog dialog) {
		activity = jobsPostContentActivity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
		// 友盟数据采集
		if (GJApplication.initialized) {
			MobclickAgent
							.onEvent(activity,
											"SubmitResume_bn_incognito");
		}
		activity.submitResume();
	}
}
