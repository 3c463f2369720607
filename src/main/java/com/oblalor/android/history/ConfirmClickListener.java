/*
 * Dialog button handler that, when clicked, calls deleteSelected on the call history activity it
 * was built with, whatever button was pressed.
 */
package com.oblalor.android.history;

import android.content.DialogInterface;

/**
 * 确认删除
 */
final class ConfirmClickListener implements android.content.DialogInterface.OnClickListener {
    final CallHistoryActivity activity;

    ConfirmClickListener(CallHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.deleteSelected();
    }
}
