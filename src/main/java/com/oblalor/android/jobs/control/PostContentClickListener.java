/*
 * Click handler that calls the static JobsPostContentActivity.submitFeedback() with its stored
 * activity; the clicked view is ignored.
 */
package com.oblalor.android.jobs.control;

import android.view.View;

final class PostContentClickListener implements android.view.View.OnClickListener {

    final JobsPostContentActivity activity;

    PostContentClickListener(JobsPostContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        JobsPostContentActivity.submitFeedback(activity);
    }

}
