/*
 * Merges replies to the service's polled status requests into StatusManager, which also broadcasts
 * the change. Replies that arrive after the service has stopped, or that carry a non-zero
 * resultCode, are ignored.
 */
package com.oblalor.android.data.status;

import com.oblalor.android.lib.debug.StreamUtils;
import com.oblalor.android.lib.http.CompletionListener;
import com.oblalor.android.lib.http.ServiceRequest;

import java.io.InputStream;
import java.util.Hashtable;

final class StatusUpdateListener implements CompletionListener {

    final UserStatusService service;

    StatusUpdateListener(final UserStatusService service) {
        this.service = service;
    }

    @Override
    public final void onHttpComplete(ServiceRequest request) {
        if (!service.stopped
                && request.resultCode == 0) {
            final InputStream responseStream = (InputStream) request.responseStream;
            String responseStr = StreamUtils.readString(responseStream);
            Hashtable statuses = StatusManager.parseStatuses(responseStr);
            StatusManager.updateStatus(service.context, statuses);
        }
    }
}
