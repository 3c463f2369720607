/*
 * Dialog button handler that closes the held template activity, ignoring which dialog or button
 * triggered it.
 */
package com.oblalor.android.publish.control;

import android.content.DialogInterface;

final class ExitClickListener implements DialogInterface.OnClickListener {
    final PubBaseTemplateActivity activity;

    ExitClickListener(PubBaseTemplateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.finish();
    }
}
