/*
 * Click handler for the job-info tab of JobsPostDetailActivity; it moves the shared detailPager to
 * its first page.
 */
package com.oblalor.android.jobs.control;

import android.view.View;

/**
 * Switches the detail pager to page 0. The pager's change listener then updates the tab.
 */
final class JobInfoTabClickListener implements android.view.View.OnClickListener {

    final JobsPostDetailActivity activity;

    JobInfoTabClickListener(JobsPostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Index 0 is the first page; the company-info listener uses 1.
        activity.detailPager.setCurrentItem(0);
    }

}
