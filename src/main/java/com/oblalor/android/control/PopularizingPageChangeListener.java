/*
 * Keeps the popularizing center's tabs in step with its pager: when a page becomes selected, the
 * activity selects the tab with the same index. Scroll callbacks are ignored.
 */
package com.oblalor.android.control;

final class PopularizingPageChangeListener
  implements android.support.v4.view.ViewPager.OnPageChangeListener
{
  final GanjiPopularizingCenterActivity activity;

  PopularizingPageChangeListener(GanjiPopularizingCenterActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onPageScrollStateChanged(int state)
  {
  }

  @Override
  public final void onPageScrolled(int position, float positionOffset, int offsetPixels)
  {
  }

  @Override
  public final void onPageSelected(int position)
  {
    this.activity.selectTab(position);
  }
}
