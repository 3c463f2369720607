/*
 * A dialog button listener that asks the activity to request the refresh options again. It ignores
 * the button index.
 */
package com.oblalor.android.control;

import android.content.DialogInterface;

/**
 * Retry of the refresh options after a failed load.
 */
final class MessageConfirmListener implements DialogInterface.OnClickListener {

    final BuyRefreshActivity activity;

    MessageConfirmListener(BuyRefreshActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.requestRefreshOptions();
    }
}
