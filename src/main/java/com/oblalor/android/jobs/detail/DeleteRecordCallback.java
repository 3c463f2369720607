/*
 * Handles the server reply to a record deletion. The progress dialog is dismissed first. A
 * non-zero result code, or a JSON body whose Code is not 0, brings up the retry dialog with the
 * same records, while Code 0 toasts success and reloads the list from page 1.
 */
package com.oblalor.android.jobs.detail;

import java.io.InputStream;
import java.util.ArrayList;

import com.oblalor.android.lib.debug.StreamUtils;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.http.ServiceRequest;

import org.json.JSONObject;

final class DeleteRecordCallback extends RequestHandler {
    final ArrayList records;
    final DeliverRecordFragment fragment;

    DeleteRecordCallback(DeliverRecordFragment deliverRecordFragment, ArrayList arrayList) {
        this.fragment = deliverRecordFragment;
        this.records = arrayList;
    }

    @Override
    public final void onComplete(ServiceRequest request) {
        this.fragment.activity.dismissProgressDialog();
        // The record list passed in is kept so that a retry resends exactly the same deletions.
        if (request.resultCode != 0) {
            this.fragment.showDeleteRetryDialog(this.records);
        } else if (request.responseStream != null && (request.responseStream instanceof InputStream)) {
            try {
                if (new JSONObject(StreamUtils.readString((InputStream) request.responseStream)).getInt("Code") == 0) {
                    this.fragment.activity.toast("删除数据成功");
                    this.fragment.reloadRecords();
                    return;
                }
                this.fragment.showDeleteRetryDialog(this.records);
            } catch (Exception e) {
            }
        }
    }
}
