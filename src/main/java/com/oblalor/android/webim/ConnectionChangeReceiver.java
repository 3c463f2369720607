/*
 * On each connectivity change with a network available, schedules a waking broadcast of
 * openSocketAction that first fires six minutes from now and then repeats every six minutes. If
 * SocketManager is not connected, it connects it right away.
 */
package com.oblalor.android.webim;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.TextUtils;
import android.text.format.Time;

import com.oblalor.android.AppConfig;
import com.oblalor.android.lib.debug.NetworkUtil;

/**
 * 网络切换时同时发一份，作为Socket的守护，每6分钟触发一次
 */
public class ConnectionChangeReceiver extends BroadcastReceiver {
    private Context context;

    public static final String startAlarmAction = AppConfig.packageName
            + ".action.START_ALARM";

    public static final String openSocketAction = AppConfig.packageName
            + ".action.ALARM_OPEN_SOCKET";

    /**
     * Fetched from the context on first use only.
     */
    private AlarmManager alarmManager;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;

        String action = intent.getAction();

        if (!TextUtils.isEmpty(action)) {
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                // 网络状态已经改变
                // 当网络连接上之后才去开启动alarm
                if (NetworkUtil.isNetworkAvailable(this.context)) {
                    Intent alarmIntent = new Intent(openSocketAction);

                    // 6 * 60 * 1000 = 360000 ms, six minutes, which is also the repeat interval
                    // passed to setRepeating.
                    int intervalTime = 6 * 60 * 1000;
                    Time time = new Time();
                    time.set(System.currentTimeMillis() + intervalTime);
                    long millis = time.toMillis(true);

                    // FLAG_CANCEL_CURRENT cancels any existing PendingIntent for the same intent
                    // and request code 0 before this one is created.
                    PendingIntent sender = PendingIntent.getBroadcast(this.context, 0, alarmIntent, PendingIntent.FLAG_CANCEL_CURRENT);
                    if (alarmManager == null) {
                        alarmManager = (AlarmManager) this.context.getSystemService(Context.ALARM_SERVICE);
                    }
                    alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, millis, 6 * 60 * 1000, sender);

                    if (!SocketManager.getInstance().isConnected()) {
                        SocketManager.getInstance().connect();
                    }

                }
            }
        }

    }

}
