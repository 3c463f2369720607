/*
 * Shows a job-category picker rooted at a fixed full-time category and hands the chosen
 * first-level and second-level names and click URLs back to the caller as an activity result.
 * onCreate builds the root FilterNode and adds a JobsCategoryFragment whose callback is this
 * activity. The fragment then calls onCategorySelected, which packs the result and closes the
 * screen.
 */
package com.oblalor.android.jobs.control;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.widget.TextView;

import com.oblalor.android.LayoutIds;
import com.oblalor.android.ViewIds;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.data.model2.FilterNode;

public class AllJobActivity extends GJLifeActivity implements CategorySelectListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (mApplicationStopedUnexpectedly) {
			return;
		}

		setContentView(LayoutIds.activity_all_job);

		TextView textView = (TextView) findViewById(ViewIds.title_text);
		textView.setText("所有职位");

		// 创建全职分类
		FragmentTransaction manager = getSupportFragmentManager().beginTransaction();
		int containerId = ViewIds.fragment_container;
		FilterNode allCategory = new FilterNode();
		allCategory.setCid(2);
		allCategory.setDisplayName("全职工作");

		JobsCategoryFragment jobsCategoryFragment = new JobsCategoryFragment();
		// The fragment reports a pick through this callback, so it must be set for
		// onCategorySelected to run.
		jobsCategoryFragment.callback = this;
		jobsCategoryFragment.setCategory(allCategory);

		manager.add(containerId, jobsCategoryFragment);
		manager.commit();
	}

	@Override
	public final void onCategorySelected(String firstLevelName, String firstLevelClickUrl,
			String secondLevelName, String secondLevelClickUrl) {
		Intent intent = new Intent();
		intent.putExtra("extra_major_name", firstLevelName);
		intent.putExtra("extra_major_value", firstLevelClickUrl);
		// Second-level values may be null and are sent as empty strings. First-level values are
		// passed through unchanged.
		intent.putExtra("extra_tag_name",
				(secondLevelName == null ? "" : secondLevelName));
		intent.putExtra("extra_tag_value",
				(secondLevelClickUrl == null ? "" : secondLevelClickUrl));

		setResult(RESULT_OK, intent);
		finish();
	}

}
