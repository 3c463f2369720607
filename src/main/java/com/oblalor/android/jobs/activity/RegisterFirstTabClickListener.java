/*
 * Click handler that moves the register activity's ViewPager to page 0, the first tab.
 */
package com.oblalor.android.jobs.activity;

import android.view.View;

final class RegisterFirstTabClickListener implements View.OnClickListener
{
    RegisterFirstTabClickListener(RegisterActivity registerActivity)
    {
        this.activity = registerActivity;
    }

    final RegisterActivity activity;

    public final void onClick(View view)
    {
        activity.viewPager.setCurrentItem(0);
    }
}
