/*
 * Click handler for the company-info tab of JobsPostDetailActivity; it only moves the shared
 * detailPager.
 */
package com.oblalor.android.jobs.control;

import android.view.View;

/**
 * Switches the detail pager to page 1. Tab highlighting follows through the page-change listener.
 */
final class CompanyInfoTabClickListener implements android.view.View.OnClickListener {

    final JobsPostDetailActivity activity;

    CompanyInfoTabClickListener(JobsPostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Index 1 is the second page of detailPager; the job-info listener uses 0.
        activity.detailPager.setCurrentItem(1);
    }

}
