/*
 * Cancelling the dialog this is attached to, for example with the back key, finishes
 * PhoneCreditJobsActivity.
 */
package com.oblalor.android.jobs.activity;

import android.content.DialogInterface;

final class PhoneCreditCancelListener implements DialogInterface.OnCancelListener {
    final PhoneCreditJobsActivity activity;

    PhoneCreditCancelListener(PhoneCreditJobsActivity activitySet) {
        this.activity = activitySet;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
