/*
 * Starts resume publishing from DeliveredResumeFragment. It records a user trace, builds a
 * PostPublishController on the fragment's wantedJob, registers it as that activity's result
 * handler, sets the request code and starts publishing.
 */
package com.oblalor.android.jobs.detail;

import android.view.View;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.publish.control.PostPublishController;

/**
 * 投递记录页底部的"创建简历"：发布完成后MyWantedJob按请求码1回到这一页
 */
final class CreateResumeClickListener implements View.OnClickListener {

    final DeliveredResumeFragment fragment;

    CreateResumeClickListener(final DeliveredResumeFragment deliveredResumeFragment) {
        this.fragment = deliveredResumeFragment;
    }

    @Override
    public final void onClick(final View view) {
        ClientApplication.getErrorReporter().recordUserTrace(455);

        final PostPublishController publishController = new PostPublishController(this.fragment.wantedJob, -5, -1, 1);
        // The activity forwards activity results to this controller, so it must be set before
        // publishing starts.
        this.fragment.wantedJob.setActivityResultHandler(publishController);
        // Set before startPublish so the publish flow already carries the request code when it
        // begins.
        publishController.setResultRequestCode(1);
        publishController.startPublish();
    }
}
