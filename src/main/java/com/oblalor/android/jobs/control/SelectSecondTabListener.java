/*
 * Marks the second tab selected and the first unselected, then asks JobsEmploymentActivity to
 * switch to tab 1, so both selection states are set before selectTab() runs.
 */
package com.oblalor.android.jobs.control;

import android.view.View;

final class SelectSecondTabListener implements android.view.View.OnClickListener {

    final JobsEmploymentActivity activity;

    SelectSecondTabListener(JobsEmploymentActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        activity.firstTab.setSelected(false);
        activity.secondTab.setSelected(true);
        activity.selectTab(1);
    }

}
