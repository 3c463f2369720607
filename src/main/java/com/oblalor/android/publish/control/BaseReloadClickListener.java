/*
 * Dialog button listener that hides the form layout and then calls loadCategory on the base
 * template activity to load the category again.
 */
package com.oblalor.android.publish.control;

import android.content.DialogInterface;

final class BaseReloadClickListener implements DialogInterface.OnClickListener {
    final PubBaseTemplateActivity activity;

    BaseReloadClickListener(PubBaseTemplateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.hideFormLayout();
        this.activity.loadCategory();
    }
}
