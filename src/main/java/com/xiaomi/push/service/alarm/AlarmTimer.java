/*
 * Schedules a repeating wakeup broadcast through the Android alarm service and holds at most one
 * pending intent for it at a time. Register, cancel and isRegistered share that field under the
 * object's lock, so a second register is ignored until cancel clears the field.
 */
package com.xiaomi.push.service.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.xiaomi.common.utils.logging.Logger;

public final class AlarmTimer {
    private PendingIntent pendingIntent = null;
    private Context context = null;

    public AlarmTimer(Context context) {
        this.context = context;
    }

    public final void cancel() {
        synchronized (this) {
            if (this.pendingIntent != null) {
                ((AlarmManager) this.context.getSystemService(Context.ALARM_SERVICE)).cancel(this.pendingIntent);
                // Clearing the field is what lets a later register schedule a new alarm.
                this.pendingIntent = null;
                Logger.log("unregister timer");
            }
        }
    }

    public final void register(long interval, Intent intent) {
        synchronized (this) {
            // With an interval of 300000 ms and an elapsed realtime of 1000000 ms, the first alarm
            // fires at 1200000 ms.
            if (this.pendingIntent == null) {
                AlarmManager alarmManager = (AlarmManager) this.context.getSystemService(Context.ALARM_SERVICE);
                this.pendingIntent = PendingIntent.getBroadcast(this.context, 0, intent, 0);
                // first trigger is the next multiple of the interval
                alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, (SystemClock.elapsedRealtime() / interval + 1) * interval, interval, this.pendingIntent);
                Logger.log("register timer");
            }
        }
    }

    public final boolean isRegistered() {
        synchronized (this) {
            return this.pendingIntent != null;
        }
    }
}
