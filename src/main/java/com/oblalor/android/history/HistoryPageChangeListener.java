/*
 * Keeps HistoryActivity's tab state in step with its ViewPager. Each selected page from 0 to 3 is
 * passed to selectTab with the same index, and scroll callbacks are ignored. The tab click
 * listeners move the pager, so a tab tap that changes the page also reaches selectTab through this
 * callback.
 */
package com.oblalor.android.history;

/**
 * <p>
 * 功能描述: 页面滑动监听
 */
final class HistoryPageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener
{

    final HistoryActivity activity;

    /**
     * 构造函数
     * 
     * @param activity activity实例
     */
    HistoryPageChangeListener(HistoryActivity activity)
    {
        super();
        this.activity = activity;

    }

    @Override
    public void onPageScrollStateChanged(int state)
    {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {

    }

    @Override
    public void onPageSelected(int position)
    {
        switch (position)
        {
            case 0:
                this.activity.selectTab(0);
                break;
            case 1:
                this.activity.selectTab(1);
                break;
            case 2:
                this.activity.selectTab(2);
                break;
            case 3:
                this.activity.selectTab(3);
                break;
            default:
                break;
        }
    }

}
