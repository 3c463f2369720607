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
        // The record is found by its key, so the one the dialog was opened for is deleted.
        for (int i = 0; i < activity.records.size(); i++) {
            CallRecord record = (CallRecord) activity.records.elementAt(i);
            if (record != null && record.info != null && recordKey.equals(record.info.getId())) {
                activity.selectedIndex = i;
                activity.deleteSelected();
                return;
            }
        }
    }
}
