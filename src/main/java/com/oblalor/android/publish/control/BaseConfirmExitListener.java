/*
 * Dialog button listener that finishes the base template activity whenever any of its dialog
 * buttons is clicked.
 */
package com.oblalor.android.publish.control;

import android.content.DialogInterface;

final class BaseConfirmExitListener implements DialogInterface.OnClickListener {
    final PubBaseTemplateActivity activity;

    BaseConfirmExitListener(PubBaseTemplateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.finish();
    }
}
