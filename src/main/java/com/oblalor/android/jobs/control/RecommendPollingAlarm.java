/*
 * Broadcast receiver for daily job-recommendation polling. On boot it schedules a repeating
 * wake-up alarm at 09:00 plus a per-install random offset stored in the "jobs" preferences. Each
 * alarm broadcast enqueues an IntensionRecommendRequest whose RecommendPollingCallback gets this
 * receiver and the context. showRecommendNotification posts the result as a notification that
 * opens MainActivity on "tab_two", but only when remindMode is 1.
 */
package com.oblalor.android.jobs.control;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import com.oblalor.android.AppConfig;
import com.oblalor.android.GJApplication;
import com.oblalor.android.data.model.NotificationSetting;
import com.oblalor.android.jobs.R;
import com.oblalor.android.jobs.activity.MainActivity;
import com.oblalor.android.jobs.model.RecommendDbHelper;
import com.oblalor.android.jobs.intension.IntensionRecommendRequest;
import com.oblalor.android.jobs.response.PostsResponse;
import com.oblalor.android.lib.http.RequestQueue;
import com.oblalor.android.lib.debug.DateUtils;
import com.oblalor.android.lib.debug.DisplayUtil;

import java.util.Random;

public class RecommendPollingAlarm extends BroadcastReceiver {
	/**
	 * Passed to MainActivity as the "CHANCE_COUNT" extra; it is not assigned in this class.
	 */
	int chanceCount;
	public static final String ACTION_UPDATE_NOTIFICATION = AppConfig.packageName + ".intent.ACTION_RECOMMEND_UPDATE_NOTIFICATION";
	public static final String ACTION_CANCEL_NOTIFICATION = AppConfig.packageName + ".itnent.ACTION_RECOMMEND_CANCEL_NOTIFICATION";
	RecommendDbHelper pollingTask;
	NotificationManager notificationManager = null;
	public static boolean isPolling = false;

	static void showRecommendNotification(RecommendPollingAlarm alarm, Context context) {
		NotificationSetting settings = NotificationSetting.getInstance();
		// Nothing is posted unless remindMode equals 1.
		if (settings.remindMode == 1) {
			Intent intent = new Intent();
			intent.setClassName(context.getPackageName(), MainActivity.class.getName());
			intent.putExtra("extra_target_tab", "tab_two");
			intent.putExtra("CHANCE_COUNT", alarm.chanceCount);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Request code 0 with FLAG_UPDATE_CURRENT reuses a matching PendingIntent and
			// refreshes its extras, so the latest CHANCE_COUNT is delivered.
			PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			String title = context.getString(R.string.recommend_msg);
			String text = context.getString(R.string.subscrib_result);
			// The notification is posted under the fixed id 666, so a newer recommendation
			// replaces the earlier one instead of adding another.
			Notification notification = DisplayUtil.applyNotificationSetting(11,
					new NotificationCompat.Builder(context).setTicker("优职工作推荐").setContentTitle(title)
							.setContentText(text).setSmallIcon(R.drawable.icon_small)
							.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_medium)).setAutoCancel(true).setContentIntent(contentIntent)
							.getNotification(), settings);
			notification.flags = 17;
			((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(666, notification);
			// Records job_from_notification as true in the "job-business" preferences, written
			// synchronously with commit.
			GJApplication.getInstance().getSharedPreferences("job-business", Context.MODE_PRIVATE).edit().putBoolean("job_from_notification", true)
					.commit();
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals("android.intent.action.BOOT_COMPLETED")) {
			scheduleAlarm();
		} else if (action.equals("com.oblalor.android.jobs.action.RECOMMEND_POLLING")) {
			IntensionRecommendRequest request = new IntensionRecommendRequest();
			request.listener = new RecommendPollingCallback(this, PostsResponse.class, context);
			RequestQueue.getInstance().enqueue(request);

		}
		return;
	}

	public static void scheduleAlarm() {
		// The offset is chosen once; -1 means none has been stored yet, and later calls reuse the
		// saved value.
		if (getPollingRandomTime() == -1L) {
			// nextInt(7200000) yields 0 to 7,199,999 ms, so the alarm fires at some time before
			// 11:00.
			GJApplication.getInstance().getSharedPreferences("jobs", Context.MODE_PRIVATE).edit().putLong("pollingRandomTime", new Random().nextInt(7200000)).commit();
		}
		Context context = GJApplication.getInstance();
		// FLAG_CANCEL_CURRENT discards any earlier PendingIntent for this action, so each call
		// replaces the previous schedule.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, new Intent("com.oblalor.android.jobs.action.RECOMMEND_POLLING"), PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		String today = DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd");
		long nineOClock = DateUtils.parse(today + " " + "09:00", "yyyy-MM-dd HH:mm");
		long firstTrigger = nineOClock + getPollingRandomTime();
		// Example: an offset of 3,600,000 ms gives 10:00 today. At 11:30 that time has passed, so
		// one day (86,400,000 ms) is added and the first alarm fires at 10:00 tomorrow.
		if (System.currentTimeMillis() > firstTrigger) {
			firstTrigger += 86400000L;
		}
		// Repeats every 24 hours from the first trigger and wakes the device.
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, firstTrigger, 86400000L, pendingIntent);
	}


	/**
	 * Returns -1 until scheduleAlarm has stored an offset.
	 */
	private static long getPollingRandomTime() {
		return GJApplication.getInstance().getSharedPreferences("jobs", Context.MODE_PRIVATE).getLong("pollingRandomTime", -1L);
	}

}
