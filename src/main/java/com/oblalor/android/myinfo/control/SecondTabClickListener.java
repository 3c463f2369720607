/*
 * Moves MemberCenterActivity's viewPager to page index 2 and records user trace 164 with the
 * application's error reporter on each click.
 */
package com.oblalor.android.myinfo.control;

import android.view.View;

import com.oblalor.android.ClientApplication;

final class SecondTabClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
        activity.viewPager.setCurrentItem(2);
        ClientApplication.getErrorReporter().recordUserTrace(164);
    }

    SecondTabClickListener(MemberCenterActivity a) {
        activity = a;
    }

    final MemberCenterActivity activity;
}
