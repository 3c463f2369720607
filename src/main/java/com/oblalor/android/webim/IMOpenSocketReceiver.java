/*
 * Keeps the IM socket connection alive in response to broadcasts. An explicit open request always
 * reconnects, boot and the start action schedule a repeating alarm, and each alarm tick connects
 * only when the socket is down.
 */
package com.oblalor.android.webim;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.text.format.Time;

import com.oblalor.android.AppConfig;
import com.oblalor.android.data.config.BroadcastActions;

/**
 * IM打开Socket广播接收器
 * 
 */
public class IMOpenSocketReceiver extends BroadcastReceiver {

    public static final String startAlarmAction = AppConfig.packageName
            + ".action.START_ALARM";

    public static final String alarmOpenSocketAction = AppConfig.packageName + ".action.ALARM_OPEN_SOCKET";

    /**
     * 开启连接的时间间隔
     */
    private static final long OPEN_SOCKET_CYCLE = 360 * 1000;

    private Context context;

    private AlarmManager alarmManager;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        String action = intent.getAction();
        if (!TextUtils.isEmpty(action)) {
            if (action.equals(BroadcastActions.openSocketAction)) {
                // A forced reconnect: the current connection is dropped even if it is still
                // working.
                SocketManager.getInstance().disconnect();
                SocketManager.getInstance().connect();
            } else if (action.equals(Intent.ACTION_BOOT_COMPLETED)) {
                // After a reboot no alarm is set, so it is scheduled again before connecting.
                scheduleSocketAlarm();
                if (!SocketManager.getInstance().isConnected()) {
                    SocketManager.getInstance().connect();
                }
            } else if (action.equals(startAlarmAction)) {
                scheduleSocketAlarm();
            } else if (action.equals(alarmOpenSocketAction)) {
                if (!SocketManager.getInstance().isConnected()) {
                    SocketManager.getInstance().connect();
                }
            }
        }
    }

    /**
     * 启动定时器
     */
    private void scheduleSocketAlarm() {
        Intent intent = new Intent(alarmOpenSocketAction);
        Time time = new Time();
        // The first alarm fires one interval from now and then repeats every interval.
        time.set(System.currentTimeMillis() + OPEN_SOCKET_CYCLE);
        long milis = time.toMillis(true);
        // FLAG_CANCEL_CURRENT replaces any earlier pending intent for this action, so scheduling
        // again doesn't stack alarms.
        PendingIntent pendingPostData = PendingIntent.getBroadcast(context, 0,
                intent, PendingIntent.FLAG_CANCEL_CURRENT);
        if(alarmManager == null) {
            alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        }
        // Type 0 is RTC_WAKEUP, meaning wall-clock time that wakes the device.
        alarmManager.setRepeating(0, milis, OPEN_SOCKET_CYCLE, pendingPostData);
    }

}
