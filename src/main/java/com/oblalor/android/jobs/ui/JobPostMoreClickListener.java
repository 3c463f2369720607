/*
 * Click handler for the deliver-resume row. When the binder's activity is a JobsPostDetailActivity
 * it calls deliverResume; with any other activity the click does nothing.
 */
package com.oblalor.android.jobs.ui;

import android.view.View;

import com.oblalor.android.jobs.control.JobsPostDetailActivity;

final class JobPostMoreClickListener implements View.OnClickListener {
    JobPostMoreClickListener(final JobDetailBinder detailPage) {
        this.detailPage = detailPage;
    }

    final JobDetailBinder detailPage;

    @Override
    public final void onClick(final View view) {
        if (detailPage.activity instanceof JobsPostDetailActivity) {
            ((JobsPostDetailActivity) detailPage.activity).deliverResume();
        }
    }
}
