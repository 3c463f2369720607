/*
 * Dialog button listener that hides the form layout and then calls loadTemplate on the base
 * template activity to request the template again.
 */
package com.oblalor.android.publish.control;

import android.content.DialogInterface;

final class BaseRefreshClickListener implements DialogInterface.OnClickListener {
    final PubBaseTemplateActivity activity;

    BaseRefreshClickListener(PubBaseTemplateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.hideFormLayout();
        this.activity.loadTemplate();
    }
}
