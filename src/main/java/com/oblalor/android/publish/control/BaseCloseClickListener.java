/*
 * Dialog button listener that finishes the base template activity on any click, ignoring which
 * button was pressed.
 */
package com.oblalor.android.publish.control;

import android.content.DialogInterface;

final class BaseCloseClickListener implements DialogInterface.OnClickListener {
    final PubBaseTemplateActivity activity;

    BaseCloseClickListener(PubBaseTemplateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.finish();
    }
}
