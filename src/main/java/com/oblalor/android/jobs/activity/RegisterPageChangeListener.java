/*
 * Keeps the register activity's tab highlight in step with the ViewPager by calling selectTab when
 * a page is selected; scroll events are ignored.
 */
package com.oblalor.android.jobs.activity;

import android.support.v4.view.ViewPager;

final class RegisterPageChangeListener implements ViewPager.OnPageChangeListener
{
    RegisterPageChangeListener(RegisterActivity registerActivity)
    {
        this.activity = registerActivity;
    }

    final RegisterActivity activity;

    public final void onPageScrolled(int i, float v, int positionOffsetPixels)
    {
    }

    public final void onPageSelected(int i)
    {
        switch (i)
        {
            case 1:
                activity.selectTab(1);
                break;
            // Any page other than 1, including 0 or an out-of-range index, highlights tab 0.
            default:
                activity.selectTab(0);
                break;
        }
    }

    public final void onPageScrollStateChanged(int i)
    {
    }
}
