/*
 * Records a user trace, sends an analytics event once the application is initialized, and opens
 * CategoryPostListActivity with "extra_from" set to 5 and category id 2.
 */
package com.oblalor.android.jobs.control;

import android.content.Intent;
import android.view.View;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.GJApplication;
import com.oblalor.android.control.CategoryPostListActivity;
import com.umeng.analytics.MobclickAgent;

final class SearchClickListener implements android.view.View.OnClickListener {

    final JobsMainActivity activity;

    SearchClickListener(JobsMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ClientApplication.getErrorReporter().recordUserTrace(435);
        if (GJApplication.initialized){
			MobclickAgent.onEvent(activity, "FullTime_bn_search");
		}
        // Only the source and category are sent; unlike the history and hot-job paths, there are
        // no subcategory extras.
        Intent intent = new Intent(activity, CategoryPostListActivity.class);
        intent.putExtra("extra_from", 5);
        intent.putExtra("extra_category_id", 2);
        activity.startActivity(intent);
    }

}
