package com.oblalor.android.jobs.control;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.oblalor.android.jobs.detail.InterviewFragment;
import com.oblalor.android.jobs.detail.JobPostFragment;

import java.util.ArrayList;

/**
 *  工作详情适配器
 *
 */
final class PostContentPagerAdapter extends FragmentPagerAdapter {

	final JobsPostContentActivity activity;

	private ArrayList fragments = new ArrayList();

	/**
	 * Builds the pages in order: the job page first, then the InterviewFragment page only when
	 * isCompany is false, so there are two pages for non-company posts and one for company posts.
	 */
	public PostContentPagerAdapter(JobsPostContentActivity activity, FragmentManager fm) {
		super(fm);
		this.activity = activity;

		// The job page is always present and is always the first page.
		activity.jobInfo = new JobPostFragment();
		activity.jobInfo.setJobType(activity.fromSource);
		activity.jobInfo.setSourceId(activity.puid);

		fragments.add(activity.jobInfo);

		if (!activity.isCompany) {
			activity.companyInfo = new InterviewFragment();
			activity.companyInfo.setJobType(activity.fromSource);
			activity.companyInfo.setSourceId(activity.puid);

			fragments.add(activity.companyInfo);
		}
	}

	@Override
	public final int getCount() {
		return fragments.size();
	}

	/**
	 * The position must be below a(); with one page only position 0 is valid.
	 */
	@Override
	public final Fragment getItem(int position) {
		return (Fragment) fragments.get(position);
	}

}
