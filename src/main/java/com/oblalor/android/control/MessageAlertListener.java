package com.oblalor.android.control;

import android.content.DialogInterface;

/**
 * The alert about the refresh options closes the screen once read.
 */
final class MessageAlertListener implements DialogInterface.OnClickListener {

    final BuyRefreshActivity activity;

    MessageAlertListener(BuyRefreshActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
