/*
 * Handles a one-off status reply from fetchStatuses. When resultCode is 0 it reads the body,
 * merges the parsed statuses and calls the callback with true. The callback gets true even when
 * parsing yields null, and a non-zero resultCode produces no callback at all.
 */
package com.oblalor.android.data.status;

import android.content.Context;

import com.oblalor.android.lib.debug.StreamUtils;
import com.oblalor.android.lib.http.CompletionListener;
import com.oblalor.android.lib.http.ServiceRequest;

import java.io.InputStream;
import java.util.Hashtable;

final class StatusRequestListener implements CompletionListener {

    final Context context;
    final StatusListener callback;

    StatusRequestListener(final Context context, final StatusListener callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public final void onHttpComplete(ServiceRequest request) {
        if (request.resultCode == 0) {
            final InputStream responseStream = (InputStream) request.responseStream;
            String responseStr = StreamUtils.readString(responseStream);
            Hashtable statuses = StatusManager.parseStatuses(responseStr);
            StatusManager.updateStatus(context, statuses);
            callback.onResult(true);
        }
    }

}
