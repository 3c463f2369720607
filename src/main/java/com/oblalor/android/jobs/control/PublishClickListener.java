/*
 * Starts the publish flow from the jobs main screen. It creates a PostPublishController with the
 * fixed arguments -5, -1 and 8, stores it on the activity and starts it, then tracks a
 * Category_Publish event with the full-time category name.
 */
package com.oblalor.android.jobs.control;

import android.view.View;

import com.oblalor.android.lib.debug.DisplayUtil;
import com.oblalor.android.publish.control.PostPublishController;

final class PublishClickListener implements android.view.View.OnClickListener {

    final JobsMainActivity activity;

    PublishClickListener(JobsMainActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        activity.publishController = new PostPublishController(activity, -5, -1,
                8);
        activity.publishController.startPublish();
        DisplayUtil.trackEvent(activity.mContext,
                "Category_Publish", "大类名称", "全职工作");

    }

}
