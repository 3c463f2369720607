/*
 * Confirm-button handler of the delete-failure dialog: a click resends the deletion of the records
 * captured at construction through the fragment's deleteRecords, whose callback may show this
 * dialog again.
 */
package com.oblalor.android.jobs.detail;

import android.content.DialogInterface;

import java.util.ArrayList;

final class DeleteRetryListener implements DialogInterface.OnClickListener {
    final ArrayList records;
    final DeliverRecordFragment fragment;

    DeleteRetryListener(DeliverRecordFragment deliverRecordFragment, ArrayList arrayList) {
        this.fragment = deliverRecordFragment;
        this.records = arrayList;
    }

    @Override
    public final void onClick(DialogInterface dialog, int arg1) {
        this.fragment.deleteRecords(this.records);
    }
}
