/*
 * Retry for a failed city area load: stores the selected city in AppDataUtil under a fresh key
 * from nextKey and hands that key to switchCity. When no city is selected, nothing happens.
 */
package com.oblalor.android.jobs.activity;

import android.content.DialogInterface;

import com.oblalor.android.AppDataUtil;

final class RetryCityAreaListener implements android.content.DialogInterface.OnClickListener {
    final CityHandler handler;

    RetryCityAreaListener(CityHandler cityHandler) {
        super();
        handler = cityHandler;
    }

    public final void onClick(DialogInterface dialog, int which) {
        if (handler.activity.selectedCity != null) {
            String key = AppDataUtil.nextKey();
            AppDataUtil.put(key, handler.activity.selectedCity);
            handler.activity.switchCity(key);
        }
    }
}
