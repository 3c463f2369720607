/*
 * Used as a dialog button listener on the refresh purchase screen. It ends the activity whichever
 * button it is attached to.
 */
package com.oblalor.android.control;

import android.content.DialogInterface;

/**
 * The alert about the refresh options, or giving up after a failed load of them, closes the screen.
 */
final class MessageAlertListener implements DialogInterface.OnClickListener {

    final BuyRefreshActivity activity;

    MessageAlertListener(BuyRefreshActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The button index is ignored, so every button using this listener closes the screen.
        activity.finish();
    }
}
