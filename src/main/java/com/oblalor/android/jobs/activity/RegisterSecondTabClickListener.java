/*
 * Click handler that moves the register activity's ViewPager to page 1, the second tab, as the
 * first-tab listener does for page 0.
 */
package com.oblalor.android.jobs.activity;

import android.view.View;

final class RegisterSecondTabClickListener implements View.OnClickListener
{
    RegisterSecondTabClickListener(RegisterActivity registerActivity)
    {
        this.activity = registerActivity;
    }

    final RegisterActivity activity;

    public final void onClick(View view)
    {
        activity.viewPager.setCurrentItem(1);
    }
}
