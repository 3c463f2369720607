/*
 * Records a user trace, sends an analytics event once the application is initialized, then moves
 * the main activity's pager to page 1 and asks the full-time fragment to focus its hot-category
 * area.
 */
package com.oblalor.android.jobs.control;

import android.view.View;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.GJApplication;
import com.umeng.analytics.MobclickAgent;

final class AllPostClickListener implements android.view.View.OnClickListener {

    final JobsMainActivity activity;

    AllPostClickListener(JobsMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ClientApplication.getErrorReporter().recordUserTrace(436);
        if (GJApplication.initialized){
			MobclickAgent.onEvent(activity, "FullTime_bn_allPost");
		}
        // Page 1 holds the category fragment, following the order in MainPagerAdapter.
        activity.viewPager.setCurrentItem(1);
        // Null until MainPagerAdapter's constructor creates the fragment.
        if (activity.fullTimeFragment != null) {
            activity.fullTimeFragment.focusCategories();
        }
    }

}
