/*
 * Dialog button listener for the order-result message. Whichever button it is on, it brings back
 * the purchase content without ending the screen.
 */
package com.oblalor.android.control;

import android.content.DialogInterface;

/**
 * The alert about the order result, or giving up the order, leaves the options on screen.
 */
final class ResultAlertListener implements DialogInterface.OnClickListener {

    final BuyRefreshActivity activity;

    ResultAlertListener(BuyRefreshActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.showContentView();
    }
}
