/*
 * Dialog button listener for retrying after a failed order. It sends a new order through the same
 * static path the pay button uses.
 */
package com.oblalor.android.control;

import android.content.DialogInterface;

/**
 * Retry of the refresh order after a failed attempt.
 */
final class ResultConfirmListener implements DialogInterface.OnClickListener {

    final BuyRefreshActivity activity;

    ResultConfirmListener(BuyRefreshActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        BuyRefreshActivity.createRefreshOrder(activity);
    }
}
