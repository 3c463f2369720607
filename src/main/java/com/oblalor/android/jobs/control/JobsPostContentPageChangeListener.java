/*
 * Keeps the post content tab highlight in step with the view pager: selecting page 1 selects tab
 * 1, and every other page selects tab 0; scroll callbacks do nothing.
 */
package com.oblalor.android.jobs.control;

final class JobsPostContentPageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener
{
	final JobsPostContentActivity activity;
	
	JobsPostContentPageChangeListener(JobsPostContentActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onPageScrollStateChanged(int position)
	{
	}

	@Override
	public final void onPageSelected(int position)
	{
		// Any page other than 1, including page 0 or a higher index, falls to the default and
		// selects tab 0.
		switch (position)
		{
			case 1:
			{
				activity.selectTab(1);
				break;
			}
			default:
			{
				activity.selectTab(0);
				break;
			}
		}
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
	}
}
