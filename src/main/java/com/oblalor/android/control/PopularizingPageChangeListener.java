package com.oblalor.android.control;

/**
 * Page change listener that keeps the tab strip in step with the pager.
 */
final class PopularizingPageChangeListener
  implements android.support.v4.view.ViewPager.OnPageChangeListener
{
  final GanjiPopularizingCenterActivity activity;

  PopularizingPageChangeListener(GanjiPopularizingCenterActivity paramGanjiPopularizingCenterActivity)
  {
    this.activity = paramGanjiPopularizingCenterActivity;
  }

  @Override
  public final void onPageScrollStateChanged(int paramInt)
  {
  }

  @Override
  public final void onPageScrolled(int paramInt, float paramFloat, int offsetPixels)
  {
  }

  @Override
  public final void onPageSelected(int paramInt)
  {
    // Only page selection is handled; scroll and state changes are ignored.
    this.activity.selectTab(paramInt);
  }
}
