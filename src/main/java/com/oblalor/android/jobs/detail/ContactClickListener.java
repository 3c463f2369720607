/*
 * Click handler for the contact control on a job post page. It records user traces and analytics
 * events that describe the post's category, then asks the hosting JobsPostContentActivity to show
 * its phone dialog. Each tracking step has its own guard, but the phone dialog opens on every
 * click.
 */
package com.oblalor.android.jobs.detail;

import android.view.View;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.GJApplication;
import com.oblalor.android.data.model2.FilterNode;
import com.oblalor.android.jobs.control.JobsPostContentActivity;
import com.oblalor.android.lib.debug.DisplayUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

final class ContactClickListener implements View.OnClickListener {
	final JobPostFragment owner;

	ContactClickListener(JobPostFragment fragment) {
		owner = fragment;
	}

	@Override
	public final void onClick(View view) {
		// The subcategory trace is recorded only for category id 3 with a non-empty subcategory
		// name.
		if (owner.activity.getCategoryId() == 3) {
			String subcategory = owner.activity.getSubcategoryName();
			if (subcategory != null && !subcategory.equals("")) {
				ClientApplication.getErrorReporter().recordUserTraceWithInfo(568, subcategory);
			}
		}
		ClientApplication.getErrorReporter().recordUserTraceWithInfo(449,
				String.valueOf(owner.jobInfo.getCategoryId()));
		FilterNode category = owner.activity.getJobCategory();
		// MobclickAgent is called only once the application reports initialized; without a
		// category node, the event is sent with no subcategory map.
		if (GJApplication.initialized) {
			if(category != null){
				HashMap map = new HashMap();
				map.put("小类", category.getDisplayName());
				MobclickAgent.onEvent(owner.activity, "FullTimeDetail_bn_phone", map);
			}else{
				MobclickAgent.onEvent(owner.activity, "FullTimeDetail_bn_phone");
			}
		}
		// Job type 1 sends one more event, and only when both the category name and the
		// subcategory name are non-empty.
		if (owner.jobType == 1) {
			String categoryName = owner.activity.getCategoryName();
			String subcategoryName = owner.activity.getSubcategoryName();
			if (categoryName != null && !categoryName.equals("")
					&& subcategoryName != null && !subcategoryName.equals("")) {
				HashMap map = new HashMap();
				map.put("大类名称", categoryName);
				map.put("小类名称", subcategoryName);
				DisplayUtil.trackEvent(owner.context,
						"bn_classify_details_tel", map);
			}
		}
		((JobsPostContentActivity) owner.getActivity()).showPhoneDialog();
	}
}
