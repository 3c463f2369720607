/*
 * Supplies the three pages of MyWantedJob. The constructor creates a WantedJobsFragment, a
 * DeliveredResumeFragment and a PostListFragment, stores each one on the job, and lists them as
 * positions 0, 1 and 2. instantiateItem replaces each entry with the fragment the manager returns
 * and writes it back to the matching job field.
 */
package com.oblalor.android.jobs.control;

import android.support.v4.app.Fragment;

import com.oblalor.android.jobs.detail.DeliveredResumeFragment;
import com.oblalor.android.jobs.detail.PostListFragment;
import com.oblalor.android.jobs.detail.WantedJobsFragment;

import java.util.ArrayList;

final class MyWantedJobPagerAdapter extends android.support.v4.app.FragmentPagerAdapter
{
	/**
	 * List order defines page positions, and getCount returns its size, which is 3.
	 */
	private ArrayList fragments = new ArrayList();
	final MyWantedJob job;
	
	public MyWantedJobPagerAdapter(MyWantedJob job, android.support.v4.app.FragmentManager pm)
	{
		super(pm);
		
		this.job = job;
		job.myResumeFragment = new WantedJobsFragment();
		job.appliedJobsFragment = new DeliveredResumeFragment();
		job.favoriteJobsFragment = new PostListFragment();
		
		fragments.add(job.myResumeFragment);
		fragments.add(job.appliedJobsFragment);
		fragments.add(job.favoriteJobsFragment);
	}

	@Override
	public final Fragment getItem(int position)
	{
		// The fragment manager calls getItem only when it holds no fragment for the position, so a
		// restored page skips the instance made in the constructor.
		return (Fragment)fragments.get(position);
	}

	@Override
	public Object instantiateItem(android.view.ViewGroup container, int position)
	{
		// Restored fragments come back from the fragment manager; keep the host fields on them.
		Object item = super.instantiateItem(container, position);
		// Writing the returned item back means later getItem calls and the job fields both refer
		// to the fragment actually attached.
		fragments.set(position, item);
		if (position == 0) job.myResumeFragment = (WantedJobsFragment)item;
		else if (position == 1) job.appliedJobsFragment = (DeliveredResumeFragment)item;
		else if (position == 2) job.favoriteJobsFragment = (PostListFragment)item;
		return item;
	}

	@Override
	public final int getCount()
	{
		return fragments.size();
	}
}
