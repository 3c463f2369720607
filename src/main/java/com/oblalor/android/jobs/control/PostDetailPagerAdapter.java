/*
 * Builds the two pages of the post detail screen, PostDetailFragment first and JobDetailFragment
 * second. Each is stored on the activity so callbacks such as PostDetailLoadCallback can update
 * them directly.
 */
package com.oblalor.android.jobs.control;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.oblalor.android.jobs.detail.JobDetailFragment;
import com.oblalor.android.jobs.detail.PostDetailFragment;

import java.util.ArrayList;

/**
*
* 岗位详情分页适配器
*/
final class PostDetailPagerAdapter extends FragmentPagerAdapter {

	final JobsPostDetailActivity activity;

	private ArrayList fragments = new ArrayList(2);

	/**
	 * 初始化各个fragment
	 *
	 * @param activity 岗位详情activity
	 */
	public PostDetailPagerAdapter(JobsPostDetailActivity activity, FragmentManager fm) {
		super(fm);

		this.activity = activity;

		// activity.detailData and jobDetailFragment are set only here, so they stay null until
		// this adapter is constructed.
		activity.detailData = new PostDetailFragment();
		fragments.add(activity.detailData);

		activity.jobDetailFragment = new JobDetailFragment();
		fragments.add(activity.jobDetailFragment);
	}


	@Override
	public final int getCount() {
		return fragments.size();
	}

	@Override
	public final Fragment getItem(int position) {
		return (Fragment) fragments.get(position);
	}

}
