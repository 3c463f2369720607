/*
 * Marks the first tab selected and the second unselected, then asks JobsEmploymentActivity to
 * switch to tab 0, so both selection states are set before selectTab() runs.
 */
package com.oblalor.android.jobs.control;

import android.view.View;

final class SelectFirstTabListener implements android.view.View.OnClickListener {

    final JobsEmploymentActivity activity;

    SelectFirstTabListener(JobsEmploymentActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        activity.firstTab.setSelected(true);
        activity.secondTab.setSelected(false);
        activity.selectTab(0);
    }
}
