/*
 * Records user trace 558, then opens CategoryPostListActivity with source 5 and category id 3 and
 * no sub-category.
 */
package com.oblalor.android.jobs.control;

import android.content.Intent;
import android.view.View;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.control.CategoryPostListActivity;

/**
 * 兼职帖子点击监听器
 *  
 */
final class PartTimePostListClickListener implements View.OnClickListener {

	final JobsPartTimeActivity activity;

	PartTimePostListClickListener(JobsPartTimeActivity jobsPartTimeActivity) {
		activity = jobsPartTimeActivity;
	}

	@Override
	public final void onClick(View v) {
		ClientApplication.getErrorReporter().recordUserTrace(558);

		Intent intent = new Intent(activity, CategoryPostListActivity.class);
		// Both extras are fixed values; nothing from the tapped view is used.
		intent.putExtra("extra_from", 5);
		intent.putExtra("extra_category_id", 3);
		activity.startActivity(intent);
	}
}
