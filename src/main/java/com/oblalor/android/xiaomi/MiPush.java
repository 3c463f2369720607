/*
 * All state is static and guarded by the class lock, so foreground and background calls from any
 * thread share one timer and one stored account. The timer is created once and reused for every
 * later background period.
 */
package com.oblalor.android.xiaomi;

import android.content.Intent;
import android.text.TextUtils;

import com.oblalor.android.GJApplication;
import com.oblalor.android.webim.IMOpenSocketReceiver;
import com.xiaomi.push.service.alarm.AlarmTimer;

/**
 * Keeps the signed-in user's message channel alive while the app is in the background: a
 * repeating alarm asks IMOpenSocketReceiver to reopen the connection if it has dropped. In the
 * foreground the app watches the connection itself, so the alarm is cancelled.
 */
public final class MiPush {

    /** Keep-alive interval in the background: 6 minutes. */
    private static final long KEEP_ALIVE_INTERVAL = 6 * 60 * 1000L;

    private static AlarmTimer timer;

    /** The user the channel is kept for; empty when nobody is signed in. */
    private static String account = "";

    private MiPush() {
    }

    public static synchronized void onAppForeground(String loginId) {
        account = loginId == null ? "" : loginId;
        if (timer != null) {
            timer.cancel();
        }
    }

    public static synchronized void onAppBackground(String loginId) {
        account = loginId == null ? "" : loginId;
        // When nobody is signed in or the application does not exist yet, no alarm is registered.
        if (TextUtils.isEmpty(account) || GJApplication.getInstance() == null) {
            return;
        }
        // Created once from the application and reused, so onAppForeground cancels the same timer
        // that was registered here.
        if (timer == null) {
            timer = new AlarmTimer(GJApplication.getInstance());
        }
        timer.register(KEEP_ALIVE_INTERVAL, new Intent(IMOpenSocketReceiver.alarmOpenSocketAction));
    }
}
