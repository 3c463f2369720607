/*
 * Keeps MyWantedJob in step with its pager: each page selection selects the tab at the same
 * position, then updates the visibility of the edit control.
 */
package com.oblalor.android.jobs.control;

final class MyWantedJobPageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener
{
	final MyWantedJob job;
	
	MyWantedJobPageChangeListener(MyWantedJob job)
	{
		this.job = job;
	}

	@Override
	public final void onPageScrollStateChanged(int state)
	{
	}
	

	@Override
	public final void onPageSelected(int position)
	{
		job.selectTab(position);
		job.updateEditVisibility();
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
	}
}
