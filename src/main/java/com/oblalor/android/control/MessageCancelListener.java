package com.oblalor.android.control;

import android.content.DialogInterface;

/**
 * Giving up after a failed load of the refresh options closes the screen.
 */
final class MessageCancelListener implements DialogInterface.OnClickListener {

    final BuyRefreshActivity activity;

    MessageCancelListener(BuyRefreshActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
