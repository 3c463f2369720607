/*
 * Reports the outcome of loading the selected city's data as message 7 on CityActivity's handler.
 * After a successful request, AppDataUtil.loadCityData must also return true before arg1 8 is sent
 * with the selected city in obj. A failed request or a false load result sends arg1 9 instead,
 * which makes CityHandler hide progress and offer a retry.
 */
package com.oblalor.android.jobs.activity;

import android.os.Message;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.lib.http.ResultReceiver;
import com.oblalor.android.lib.http.ServiceRequest;

final class CityLoadFailCallback implements ResultReceiver {
    final CityActivity activity;

    CityLoadFailCallback(CityActivity activity) {
        super();
        this.activity = activity;
    }

    public final void deliver(boolean succeed, ServiceRequest request) {
        if (succeed) {
            Message msg;
            if (AppDataUtil.loadCityData(this.activity.getApplicationContext(), this.activity.selectedCity)) {
                msg = this.activity.handler.obtainMessage(7, 8, 0);
                msg.obj = this.activity.selectedCity;
                this.activity.handler.sendMessage(msg);
            } else {
                msg = this.activity.handler.obtainMessage(7, 9, 0);
                this.activity.handler.sendMessage(msg);
            }
        } else {
            Message msg = this.activity.handler.obtainMessage(7, 9, 0);
            this.activity.handler.sendMessage(msg);
        }

    }
}
