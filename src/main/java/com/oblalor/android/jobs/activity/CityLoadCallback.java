/*
 * Reports whether category data is available by sending message 6 to CityActivity's handler. On
 * success it reads the categories from AppDataUtil. A non-empty list is sent with arg1 8 and the
 * list in obj. A failed request, a null list or an empty list sends arg1 9, which CityHandler
 * turns into a retry dialog.
 */
package com.oblalor.android.jobs.activity;

import android.os.Message;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.lib.http.ResultReceiver;
import com.oblalor.android.lib.http.ServiceRequest;

import java.util.Vector;

final class CityLoadCallback implements ResultReceiver {
    final CityActivity activity;

    CityLoadCallback(CityActivity activity) {
        super();
        this.activity = activity;
    }

    public final void deliver(boolean success, ServiceRequest request) {
        Vector categories = null;
        if (success) {
            categories = AppDataUtil.getCategories();
        }

        if (categories != null && categories.size() > 0) {
            Message msg = this.activity.handler.obtainMessage(6, 8, 0);
            msg.obj = categories;
            this.activity.handler.sendMessage(msg);
        } else {
            Message msg = this.activity.handler.obtainMessage(6, 9, 0);
            this.activity.handler.sendMessage(msg);
        }

    }
}
