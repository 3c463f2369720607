/*
 * Opens PostDetailActivity for the tapped call record. Before doing so, it copies the info of
 * every record in its captured list into the fragment's selectedRecords.
 */
package com.oblalor.android.jobs.detail;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.history.CallRecord;
import com.oblalor.android.jobs.activity.PostDetailActivity;

import java.util.Iterator;
import java.util.Vector;

final class RecordItemClickListener implements AdapterView.OnItemClickListener {
    final CallRecordFragment fragment;
    final Vector records;

    RecordItemClickListener(CallRecordFragment f, Vector v) {
        this.fragment = f;
        this.records = v;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The tapped record comes from the fragment's current adapter by position, not from the
        // captured records vector.
        CallRecord record = (CallRecord) this.fragment.adapter.getItem(position);
        if (record != null) {
            if (this.records != null) {
                this.records.trimToSize();
                // An existing vector is reused and cleared first, so entries do not pile up across
                // taps.
                if (this.fragment.selectedRecords == null) {
                    this.fragment.selectedRecords = new Vector(0);
                } else {
                    this.fragment.selectedRecords.clear();
                }
                Iterator it = this.records.iterator();
                while (it.hasNext()) {
                    this.fragment.selectedRecords.add(((CallRecord) it.next()).info);
                }
            }
            Intent intent = new Intent(this.fragment.activity, PostDetailActivity.class);
            // The record's info is handed over through AppDataUtil, with the key stored under
            // "extra_post".
            String key = AppDataUtil.nextKey();
            AppDataUtil.put(key, record.info);
            intent.putExtra("extra_post", key);
            this.fragment.startActivity(intent);
        }
    }
}
