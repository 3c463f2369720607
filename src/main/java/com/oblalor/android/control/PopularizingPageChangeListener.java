package com.oblalor.android.control;

/**
 * Page change listener that keeps the tab strip in step with the pager.
 */
final class PopularizingPageChangeListener
  implements android.support.v4.view.ac
{
  final GanjiPopularizingCenterActivity activity;

  PopularizingPageChangeListener(GanjiPopularizingCenterActivity paramGanjiPopularizingCenterActivity)
  {
    this.activity = paramGanjiPopularizingCenterActivity;
  }

  @Override
  public final void a(int paramInt)
  {
  }

  @Override
  public final void a(int paramInt, float paramFloat)
  {
  }

  @Override
  public final void b(int paramInt)
  {
    // Only page selection is handled; scroll and state changes are ignored.
    this.activity.selectTab(paramInt);
  }
}
