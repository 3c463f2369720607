/*
 * Records a user trace, sends an analytics event once the application is initialized, and switches
 * the main activity's pager to page 0 without changing fragment focus.
 */
package com.oblalor.android.jobs.control;

import android.view.View;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.GJApplication;
import com.umeng.analytics.MobclickAgent;

final class HotPostClickListener implements android.view.View.OnClickListener {

    final JobsMainActivity activity;

    HotPostClickListener(JobsMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ClientApplication.getErrorReporter().recordUserTrace(
        		437);
        // The analytics call is skipped until the initialized flag is set.
        if (GJApplication.initialized){
			MobclickAgent.onEvent(activity, "FullTime_bn_hotPost");
		}
        // Page 0 holds the full-time fragment, following MainPagerAdapter's order.
        activity.viewPager.setCurrentItem(0);
    }

}
