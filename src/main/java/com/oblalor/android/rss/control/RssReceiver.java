/*
 * Schedules subscription refreshes with alarms. On boot it re-registers a repeating alarm for each
 * enabled non-daily subscription, then sets the shared daily alarm at 20:00. The daily action
 * starts GetDataService in batch mode (interval type 2). Any other action is treated as a
 * per-subscription intent whose extra_rss_type selects cancel (-1), register an alarm (0) or fetch
 * now (1). Registered alarms fire the same action with type 1, so later firings come back here and
 * go straight to fetchDataForService, which checks the subscriber row and its time window before
 * starting the service.
 */
package com.oblalor.android.rss.control;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.text.TextUtils;
import android.text.format.Time;

import com.oblalor.android.AppConfig;
import com.oblalor.android.lib.debug.DateUtils;
import com.oblalor.android.lib.debug.Logger;
import com.oblalor.android.rss.data.RssDataHelper;
import com.oblalor.android.rss.data.RssSubscription;
import com.oblalor.android.rss.data.SubscriberTable;

import java.util.ArrayList;

/**
 * 广播回调接口类
 */
public class RssReceiver extends BroadcastReceiver {

	public static final String UPDATE_ACTION_1 = AppConfig.packageName
			+ "." + "intent.action.RSS_UPDATE_1";
	public static final String UPDATE_ACTION_2 = AppConfig.packageName
			+ "." + "intent.action.RSS_UPDATE_2";
	public static final String UPDATE_ACTION_3 = AppConfig.packageName
			+ "." + "intent.action.RSS_UPDATE_3";
	public static final String UPDATE_ACTION_4 = AppConfig.packageName
			+ "." + "intent.action.RSS_UPDATE_4";
	public static final String UPDATE_ACTION_5 = AppConfig.packageName
			+ "." + "intent.action.RSS_UPDATE_5";
	public static final String UPDATE_ACTION_6 = AppConfig.packageName
			+ "." + "intent.action.RSS_UPDATE_6";
	public static final String UPDATE_ACTION_7 = AppConfig.packageName
			+ "." + "intent.action.RSS_UPDATE_7";
	public static final String UPDATE_ACTION_8 = AppConfig.packageName
			+ "." + "intent.action.RSS_UPDATE_8";
	public static final String UPDATE_ACTION_9 = AppConfig.packageName
			+ "." + "intent.action.RSS_UPDATE_9";
	public static final String UPDATE_ACTION_10 = AppConfig.packageName
			+ "." + "intent.action.RSS_UPDATE_10";
	public static final String DAILY_ACTION = AppConfig.packageName + "."
			+ "intent.action.RSS_DAILY";

	public static final String[] UPDATE_ACTIONS = {
			UPDATE_ACTION_1, UPDATE_ACTION_2, UPDATE_ACTION_3, UPDATE_ACTION_4,
			UPDATE_ACTION_5, UPDATE_ACTION_6, UPDATE_ACTION_7, UPDATE_ACTION_8,
			UPDATE_ACTION_9, UPDATE_ACTION_10 };

	private Context context;
	private AlarmManager alarmManager;

	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.debug("RSS", "onReceive: " + intent.getAction());

		// Stored so the private helpers below act with this broadcast's context.
		this.context = context;
		if (this.alarmManager == null) {
			this.alarmManager = (AlarmManager) context
					.getSystemService(Context.ALARM_SERVICE);
		}

		String action = intent.getAction();
		if (action.equals(Intent.ACTION_BOOT_COMPLETED)) {

			ArrayList subscriptions = RssDataHelper
					.getEnabledSubscriptions(context);
			// With no enabled subscriptions the method returns before the daily alarm is
			// scheduled.
			if (subscriptions == null || subscriptions.isEmpty()) {
				return;
			}

			for (int i = 0; i < subscriptions.size(); i++) {
				RssSubscription sub = (RssSubscription) subscriptions.get(i);
				Uri uri = sub.getUri();
				// Daily subscriptions are covered by the single daily alarm instead, and entries
				// without an action cannot get an alarm of their own.
				if (sub.updateTime.longValue() != 86400000L
						&& !TextUtils.isEmpty(sub.broadcastAction)) {
					if (uri != null) {
						Intent in = new Intent(sub.broadcastAction);
						in.putExtra("extra_rss_uri", uri);
						in.putExtra("extra_rss_type", 0);
						// Passing true means the alarm is only registered; nothing is fetched at
						// boot.
						dispatchUpdate(in, true);
					}
				}
			}

			scheduleDailyAlarm();
		} else if (action.equals(DAILY_ACTION)) {
			Logger.debug("RSS", "getDailyData");
			Intent in = new Intent(this.context, GetDataService.class);
			in.putExtra("extra_interval_type", 2);
			this.context.startService(in);
		} else {
			dispatchUpdate(intent, false);
		}
	}

	private void dispatchUpdate(Intent intent, boolean justUpdate) {
		// A missing type is treated as 1, an immediate fetch.
		int type = intent.getIntExtra("extra_rss_type", 1);
		switch (type) {
		case -1:
			cancelAlarm(intent);
			break;
		case 0:
			long interval = RssDataHelper.getUpdateInterval(context,
					(Uri) intent.getParcelableExtra("extra_rss_uri"));
			boolean shouldCancel = intent.getBooleanExtra(
					"extra_rss_is_update_interval", false);
			// For an interval of 3600000 ms, the first firing is one hour from now and it repeats
			// hourly; a one-day interval relies on the shared daily alarm instead.
			if (interval != 86400000L) {

				Logger.debug("RSS", "registerAlarmForRealtimeSubscriber");

				// PendingIntent matching ignores extras, so this alarm is keyed by its action,
				// which is what lets cancelAlarm later find it.
				Intent nextIntent = new Intent(intent.getAction());
				nextIntent
						.putExtra(
								"extra_rss_uri",
								(Parcelable) intent
										.getParcelableExtra("extra_rss_uri"));
				nextIntent.putExtra("extra_rss_type", 1);
				Time time = new Time();
				time.set(System.currentTimeMillis() + interval);
				long triggerAt = time.toMillis(true);
				// FLAG_CANCEL_CURRENT replaces any pending intent for the same action, so
				// registering again resets the alarm rather than adding a second one.
				PendingIntent operation = PendingIntent.getBroadcast(context, 0,
						nextIntent, PendingIntent.FLAG_CANCEL_CURRENT);
				this.alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
						triggerAt, interval, operation);
			} else {
				scheduleDailyAlarm();
				// A switch to the daily interval, flagged by the update-interval extra, drops the
				// subscription's own repeating alarm.
				if (shouldCancel) {
					cancelAlarm(intent);
				}
			}
			// Fetches right away only for live broadcasts, not at boot and not when the interval
			// was just changed.
			if (!justUpdate && !shouldCancel) {
				fetchDataForService(intent);
			}
			break;
		case 1:
			fetchDataForService(intent);
			break;
		default:
			break;
		}
	}

	private void scheduleDailyAlarm() {
		Logger.debug("RSS", "registerAlarmForDailySubscriber");

		Intent alarmIntent = new Intent(DAILY_ACTION);
		// Today's date plus 20:00 gives the first firing: at 21:30 that time has passed, so a day
		// is added and it first fires tomorrow at 20:00; at 09:00 it fires today.
		String now = DateUtils.format(System
				.currentTimeMillis(),
				"yyyy-MM-dd");
		String dateString = now + " 20:00:00";
		long triggerTime = DateUtils.parse(dateString,
				"yyyy-MM-dd HH:mm:ss");
		if (System.currentTimeMillis() > triggerTime) {
			triggerTime += 86400000L;
		}
		// The same action and flag mean each call replaces the previous daily alarm instead of
		// stacking them.
		PendingIntent sender = PendingIntent.getBroadcast(this.context, 0,
				alarmIntent, PendingIntent.FLAG_CANCEL_CURRENT);
		this.alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, triggerTime,
				86400000L, sender);
	}

	private void fetchDataForService(Intent intent) {
		Logger.debug("RSS", "getDataForService");
		Uri uri = (Uri) intent.getParcelableExtra("extra_rss_uri");
		if (uri != null) {
			Context context = this.context;
			RssSubscription subscription = SubscriberTable
					.querySubscriber(uri);
			// A missing or disabled subscriber row cancels that subscription's alarm.
			if (subscription != null && subscription.turnOn == true) {
				int type = intent.getIntExtra("extra_rss_type", 1);

				boolean withinTime = RssDataHelper.isWithinInterval(
						subscription.startTimeSlot.longValue(),
						subscription.endTimeSlot.longValue());
				// Type 0 ignores the time slot; alarm firings (type 1) outside the slot are
				// skipped silently, and the alarm keeps repeating.
				if (type == 0 || withinTime) {
					Intent in = new Intent(this.context, GetDataService.class);
					in.putExtra("extra_interval_type", 1);
					String action = intent.getAction();
					in.setData(uri);
					in.putExtra("broadcast_action", action);
					in.putExtra("extra_rss_type", type);
					in.putExtra("update_time", subscription.updateTime);
					this.context.startService(in);
				}
			} else {
				cancelAlarm(intent);
			}
		}
	}

	/**
	 * Rebuilds an intent with the same action as the registered alarm, so the alarm manager
	 * matches it and cancels it.
	 */
	private void cancelAlarm(Intent intent) {
		String action = intent.getAction();
		Intent cancelIntent = new Intent(action);
		cancelIntent.putExtra(
				"extra_rss_uri",
				(Parcelable) intent.getParcelableExtra("extra_rss_uri"));
		cancelIntent.putExtra("extra_rss_type", 1);
		PendingIntent operation = PendingIntent.getBroadcast(context, 0,
				cancelIntent, PendingIntent.FLAG_CANCEL_CURRENT);
		this.alarmManager.cancel(operation);
	}

}
