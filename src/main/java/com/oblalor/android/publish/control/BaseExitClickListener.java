/*
 * Dialog button listener that ends the base template activity on any button click, whatever the
 * button index.
 */
package com.oblalor.android.publish.control;

import android.content.DialogInterface;

final class BaseExitClickListener implements DialogInterface.OnClickListener {
    final PubBaseTemplateActivity activity;

    BaseExitClickListener(PubBaseTemplateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.finish();
    }
}
