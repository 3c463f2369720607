/*
 * Handles the login choice in the resume submit dialog. It dismisses the dialog, sends the
 * "SubmitResume_bn_login" event only when GJApplication.initialized is true, and opens
 * GJLifeLoginActivity.
 */
package com.oblalor.android.jobs.control;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.oblalor.android.GJApplication;
import com.oblalor.android.control.GJLifeLoginActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 
 *  监听器实现
 *
 */
final class PostContentLoginListener implements View.OnClickListener {
	final JobsPostContentActivity activity;
	final Dialog dialog;

	PostContentLoginListener(JobsPostContentActivity jobsPostContentActivity, Dialog dialog) {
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
											"SubmitResume_bn_login");
		}
		Intent intent = new Intent(activity,
						GJLifeLoginActivity.class);
		// Started with startActivity rather than for a result, so nothing here resumes the
		// submission after login.
		activity.startActivity(intent);
	}
}
