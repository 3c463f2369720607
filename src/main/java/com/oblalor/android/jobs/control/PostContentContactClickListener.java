/*
 * Handles the favorite button on a job post page. Analytics come first: user trace 570 for
 * category 3 with a sub-category name, and a tracked event when the post came from source 1 with
 * both names set. A logged-in user then has the favorite toggled at once, while a logged-out user
 * is sent to a login screen with request code 2.
 */
package com.oblalor.android.jobs.control;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.oblalor.android.GJApplication;
import com.oblalor.android.control.GJLifeLoginActivity;
import com.oblalor.android.lib.debug.DisplayUtil;
import com.oblalor.android.lib.login.LoginHelper;

import java.util.HashMap;

/**
 * 联系我们点击监听器
 *  
 */
final class PostContentContactClickListener implements android.view.View.OnClickListener {
	final JobsPostContentActivity activity;

	PostContentContactClickListener(JobsPostContentActivity jobsPostContentActivity) {
		activity = jobsPostContentActivity;
	}

	@Override
	public final void onClick(View v) {
		// A null or empty sub-category name skips this trace.
		if ((activity.categoryId == 3)
			&& (activity.subcategoryName != null)
			&& (!activity.subcategoryName
			.equals(""))) {
			GJApplication
							.getErrorReporter()
							.recordUserTraceWithInfo(
											570,
											activity.subcategoryName);
		}

		if ((activity.fromSource == 1)
						&& (activity.categoryName != null)
						&& (!activity.categoryName
										.equals(""))
						&& (activity.subcategoryName != null)
						&& (!activity.subcategoryName
										.equals(""))) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("大类名称", activity.categoryName);
			map.put("小类名称",
							activity.subcategoryName);
			DisplayUtil.trackEvent(
							activity,
							"bn_classify_details_collect", map);
		}

		activity.getApplicationContext();
		String userId = LoginHelper.getLoginId();
		// When logged out, login starts with request code 2; the activity result toggles the
		// favorite after login.
		if (TextUtils.isEmpty(userId)) {// 没有登录
			// The login screen depends on GJApplication.initialized: the jobs LoginActivity is
			// started by class name when true, and GJLifeLoginActivity otherwise. Both branches
			// return at once, so toggleFavorite is not reached.
			if (GJApplication.initialized) {
				Intent intentLogin = new Intent();
				intentLogin
								.setClassName(
												activity,
												"com.oblalor.android.jobs.activity.LoginActivity");
				activity.startActivityForResult(intentLogin, 2);
				return;
			} else {
				Intent intent = new Intent(activity,
								GJLifeLoginActivity.class);
				activity.startActivityForResult(intent, 2);
				return;
			}
		} else {
			activity.toggleFavorite();
		}
	}
}
