package com.oblalor.android.history;

import android.content.DialogInterface;

/**
 * 删除
 */
final class DeleteClickListener implements android.content.DialogInterface.OnClickListener {
    final String recordKey;

    final CallHistoryActivity activity;

    DeleteClickListener(CallHistoryActivity activity, String id) {
        this.activity = activity;
        this.recordKey = id;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.deleteSelected();
    }
}
