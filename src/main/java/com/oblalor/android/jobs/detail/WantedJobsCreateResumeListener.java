/*
 * When the create-resume button is clicked, records analytics and a user trace. It then builds a
 * PostPublishController for the wanted-job activity, registers it as that activity's result
 * handler and starts publishing.
 */
package com.oblalor.android.jobs.detail;

import android.view.View;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.GJApplication;
import com.oblalor.android.publish.control.PostPublishController;
import com.umeng.analytics.MobclickAgent;

/**
 * Starts resume publishing from the header's create button.
 */
final class WantedJobsCreateResumeListener implements View.OnClickListener {

    /**
     * Supplies wantedJobActivity, which serves as the analytics context and as the host of the
     * publish flow.
     */
    final WantedJobsFragment fragment;

    WantedJobsCreateResumeListener(final WantedJobsFragment wantedJobsFragment) {
        this.fragment = wantedJobsFragment;
    }

    @Override
    public final void onClick(final View view) {
        // The analytics event is sent only after the application has initialised its agent; the
        // internal event is always recorded.
        if (GJApplication.initialized) {
            MobclickAgent.onEvent(this.fragment.wantedJobActivity, "MyInformation_CreateResume");
        }
        ClientApplication.getErrorReporter().recordUserTrace(455);
        
        // A new controller is made on every click. Each tap therefore starts its own publish flow
        // and replaces the activity's previous result handler.
        final PostPublishController publishController = new PostPublishController(this.fragment.wantedJobActivity, -5, -1, 1);
        // The activity forwards activity results to this controller, so it must be set before
        // publishing starts.
        this.fragment.wantedJobActivity.setActivityResultHandler(publishController);
        // The result request code is set before startPublish, so it is already in place when
        // publishing begins.
        publishController.setResultRequestCode(0);
        publishController.startPublish();
    }
}
