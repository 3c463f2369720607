package com.oblalor.android.template.control;

import android.content.DialogInterface;

class TemplateActivity$25 implements DialogInterface.OnCancelListener {

    final TemplateActivity activity;

    TemplateActivity$25(TemplateActivity templateactivity) {
        activity = templateactivity;
    }

    /**
     * Cancelling the dialog (back or touch outside) closes the whole activity rather than leaving
     * it without a dialog.
     */
    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
