/*
 * Dialog button handler that closes the dialog and does nothing else, whichever button was
 * pressed.
 */
package com.oblalor.android.rss.control;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
    final RssMainActivity activity;

    DismissDialogListener(RssMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
