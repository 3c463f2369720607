/*
 * Dialog button handler that places a phone call to the number text given at construction,
 * whatever button index the dialog reports.
 */
package com.oblalor.android.control;

import android.content.DialogInterface;

final class DetailDialogClickListener implements DialogInterface.OnClickListener {
    final String text;
    final BaseDetailActivity activity;

    DetailDialogClickListener(BaseDetailActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        activity.makePhoneCall(text);
    }
}
