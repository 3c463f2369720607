/*
 * Dialog button handler that takes no action when clicked.
 */
package com.oblalor.android.history;

import android.content.DialogInterface;

/**
 * 取消对话框
 */
final class CancelClickListener implements android.content.DialogInterface.OnClickListener {
    final CallHistoryActivity activity;

    CancelClickListener(CallHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
