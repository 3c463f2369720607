/*
 * Clear button handler for CallHistoryActivity: a null or empty record list only shows a toast,
 * otherwise a confirm dialog opens whose ClearConfirmListener receives this listener.
 */
package com.oblalor.android.history;

import android.view.View;

import com.oblalor.android.StringIds;

import java.util.Vector;

final class ClearCallHistoryListener implements View.OnClickListener {
    final CallHistoryActivity activity;

    ClearCallHistoryListener(CallHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Vector records = activity.records;
        if (records == null || records.size() == 0) {
            activity.toast(activity.getString(StringIds.emptyCallHistory));
        } else {
            activity.showConfirmDialog(activity.getString(StringIds.confirmClearAllMessage), new ClearConfirmListener(this));
        }
    }
}
