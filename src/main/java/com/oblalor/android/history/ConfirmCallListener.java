/*
 * Dialog button handler that keeps the number given at creation and calls it through
 * CallHistoryActivity.callNumber, ignoring which button was pressed.
 */
package com.oblalor.android.history;

import android.content.DialogInterface;

/**
 * 确认拨打
 */
final class ConfirmCallListener implements DialogInterface.OnClickListener {
    final CallHistoryActivity activity;
    final String number;

    ConfirmCallListener(CallHistoryActivity activity, String number) {
        this.activity = activity;
        this.number = number;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        CallHistoryActivity.callNumber(activity, number);
    }
}
