/*
 * Click listener that moves MemberCenterActivity's viewPager to page index 1 and does nothing
 * else.
 */
package com.oblalor.android.myinfo.control;

import android.view.View;

final class FirstTabClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
        activity.viewPager.setCurrentItem(1);
    }

    FirstTabClickListener(MemberCenterActivity a) {
        activity = a;
    }

    final MemberCenterActivity activity;
}
