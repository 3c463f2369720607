/*
 * Dialog button listener that closes the base template activity on any click; the dialog itself is
 * not used.
 */
package com.oblalor.android.publish.control;

import android.content.DialogInterface;

final class BaseDialogFinishListener implements DialogInterface.OnClickListener {
    final PubBaseTemplateActivity activity;

    BaseDialogFinishListener(PubBaseTemplateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.finish();
    }
}
