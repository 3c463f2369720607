/*
 * Dialog button listener that records user trace 34 with the app error reporter and then finishes
 * the base template activity.
 */
package com.oblalor.android.publish.control;

import android.content.DialogInterface;

import com.oblalor.android.ClientApplication;

final class BaseQuitClickListener implements DialogInterface.OnClickListener {
    final PubBaseTemplateActivity activity;

    BaseQuitClickListener(PubBaseTemplateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ClientApplication.getErrorReporter().recordUserTrace(34);
        this.activity.finish();
    }
}
