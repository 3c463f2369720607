package com.oblalor.android.control;

import android.content.DialogInterface;

/**
 * Giving up the order leaves the options on screen.
 */
final class ResultCancelListener implements DialogInterface.OnClickListener {

    final BuyRefreshActivity activity;

    ResultCancelListener(BuyRefreshActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.showContentView();
    }
}
