/*
 * Click listener for a member-center tab: it switches the ViewPager to page 0, the published list
 * in the adapter's order, and records user trace 163.
 */
package com.oblalor.android.myinfo.control;

import android.view.View;

import com.oblalor.android.ClientApplication;

final class MemberCenterTabListener implements View.OnClickListener {
    final MemberCenterActivity activity;

    MemberCenterTabListener(MemberCenterActivity inActivity) {
        activity = inActivity;
    }

    @Override
    public final void onClick(View inView) {
        activity.viewPager.setCurrentItem(0);
        ClientApplication.getErrorReporter().recordUserTrace(163);
    }
}
