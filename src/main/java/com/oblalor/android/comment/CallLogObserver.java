/*
 * Watches the call log and reports back through the bound handler once the phone service has
 * flagged a finished call. It clears the service's callFinished flag first, so only the first
 * change after a call is handled. It then records the current time and sends the gap since
 * callEndTime. Next it queries the call log for the newest entry whose number is the binder's tag.
 * If that entry is outgoing, it sends the call duration along with the binder's listener.
 */
package com.oblalor.android.comment;

import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.provider.CallLog;
import android.text.TextUtils;

final class CallLogObserver extends ContentObserver {
    final GJPhoneService service;

    public CallLogObserver(GJPhoneService service, Handler handler) {
        super(null);
        this.service = service;
    }

    public final void onChange(boolean selfChange) {
        super.onChange(selfChange);
        // Clearing the flag before anything else keeps later call-log changes from reporting the
        // same call twice.
        if (service.callFinished) {
            service.callFinished = false;
            service.pendingTime = System.currentTimeMillis();
            if (service.binder != null && service.binder.handler != null
                    && !TextUtils.isEmpty(service.binder.tag)) {
                // Gap in milliseconds between the call ending and this change; for example, an end
                // at 1000 and a change at 1750 give 750. The int cast truncates gaps longer than
                // about 24.8 days.
                int delayMillis = (int) (service.pendingTime - service.callEndTime);
                service.binder.handler
                        .obtainMessage(0x2000000, delayMillis, -1, null)
                        .sendToTarget();
                if (service.contentResolver != null) {
                    // Sorting by date descending makes moveToFirst land on the most recent call to
                    // that number.
                    Cursor cursor = service.contentResolver.query(CallLog.Calls.CONTENT_URI, null,
                            "number=?", new String[] { service.binder.tag }, "date DESC");
                    // type 2 is an outgoing call
                    if (cursor != null && cursor.moveToFirst()) {
                        int callType = cursor.getInt(cursor.getColumnIndex("type"));
                        if (callType == CallLog.Calls.OUTGOING_TYPE) {
                            int duration = cursor.getInt(cursor.getColumnIndex("duration"));
                            service.binder.handler.obtainMessage(0x2000001, duration, -1, service.binder.listener).sendToTarget();
                        }
                    }
                }
            }
        }
    }
}
