/*
 * Closes the full-time category screen with RESULT_OK and an Intent that carries no extras, after
 * hiding the soft keyboard.
 */
package com.oblalor.android.jobs.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * "附近全部": returns to the caller without a category, so it lists every job nearby.
 */
final class NearbyButtonClickListener implements View.OnClickListener {
    final JobFulltimeActivity activity;

    NearbyButtonClickListener(JobFulltimeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.hideSoftInput();
        // Pressing back instead leaves the default RESULT_CANCELED, so the caller can tell the two
        // cases apart.
        activity.setResult(Activity.RESULT_OK, new Intent());
        activity.finish();
    }
}
