/*
 * Click handler for the comment entry of the company comment list. It records user trace 596 for
 * category 2 or 597 for category 3, and builds an event map of category and subcategory names.
 * Then it either sends a user who is not logged in to GJLifeLoginActivity (request code 1) or
 * shows a progress dialog and asks for comment authorization for companyId.
 */
package com.oblalor.android.jobs.control;

import android.content.Intent;
import android.view.View;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.GJApplication;
import com.oblalor.android.control.GJLifeLoginActivity;
import com.oblalor.android.data.model2.FilterNode;
import com.oblalor.android.lib.login.LoginHelper;

import java.util.HashMap;

final class CommentLoginClickListener implements View.OnClickListener {
	final JobsActivityCompanyCommentList activity;

	CommentLoginClickListener(JobsActivityCompanyCommentList activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {

		if (activity.cateId == 2) {
			GJApplication.getErrorReporter().recordUserTrace(596);
		} else if (activity.cateId == 3) {
			GJApplication.getErrorReporter().recordUserTrace(597);
		}
		HashMap eventValues = new HashMap<>();
		// When cateId matches no loaded category, the category-name entry is stored as an empty
		// string rather than null.
		FilterNode category = AppDataUtil.findCategoryInList(AppDataUtil.getCategories(), activity.cateId);
		eventValues.put("大类名称", category == null ? "" : category.getDisplayName());
		eventValues.put("小类名称", activity.subcategoryName);

		if (!LoginHelper.isLoggedIn(activity)) {
			Intent intent = new Intent(activity, GJLifeLoginActivity.class);
			activity.startActivityForResult(intent, 1);
		} else {
			activity.showProgressDialog("正在获取评论授权信息", true);
			activity.requestAuthorization(activity.companyId);
		}
	}
}
