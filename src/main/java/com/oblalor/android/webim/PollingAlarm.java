/*
 * Polls one server hourly for operation notices and notification settings. schedulePolling sets a
 * repeating wake-up alarm that fires pollingAction, and onReceive turns that broadcast into one
 * queued HTTP request whose body buildRequestJson fills; OperationNoticeListener handles the
 * reply. After a reboot the boot broadcast arrives here too and re-arms the alarm, since alarms do
 * not survive a restart.
 */
package com.oblalor.android.webim;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.oblalor.android.AppConfig;
import com.oblalor.android.GJApplication;
import com.oblalor.android.common.HttpRequestBuilder;
import com.oblalor.android.data.AppPrefs;
import com.oblalor.android.data.city.CityInfo;
import com.oblalor.android.data.model.NotificationSetting;
import com.oblalor.android.lib.http.RequestQueue;
import com.oblalor.android.lib.http.ServiceRequest;
import com.oblalor.android.lib.login.LoginHelper;

import org.apache.http.client.methods.HttpUriRequest;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 运营消息轮询广播: 每小时向 activeSetting 地址查询运营消息和消息提醒设置,
 * 结果交给 OperationNoticeListener.
 */
public class PollingAlarm extends BroadcastReceiver {

	/** 轮询地址 */
	public static String activeSetting = "http://mobds.classifieds.example/push/";

	/** 测试环境的轮询地址 */
	public static final String testSetting = "http://mobds.static.example/push/";

	/**
	 * Action used both by the alarm intent and by the check in onReceive, prefixed with the
	 * package name so it stays distinct from other apps' actions.
	 */
	public static final String pollingAction = AppConfig.packageName + ".action.POLLING";

	/**
	 * 开始轮询
	 */
	public static void schedulePolling(Context context) {
		Intent pollingIntent = new Intent(pollingAction);
		// Request code 0 with this action always yields the same PendingIntent, and
		// FLAG_CANCEL_CURRENT cancels the earlier one, so calling this again re-arms a single
		// alarm instead of adding another.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, pollingIntent,
				PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// The first trigger is now, so a poll goes out at once and then every 3600000 ms (one
		// hour); RTC_WAKEUP wakes the device for it.
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(),
				3600000L, pendingIntent);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// An intent without an action matches neither branch and is ignored.
		if (TextUtils.isEmpty(action)) {
			return;
		}

		if (action.equals(Intent.ACTION_BOOT_COMPLETED)) {
			// 开机后重新开始轮询
			schedulePolling(context);
		} else if (action.equals(pollingAction)) {
			// 定时器触发获取消息
			Context appContext = GJApplication.getInstance();
			// The application context is used because the request and its listener live on after
			// onReceive returns; the body is the form field jsonArgs holding the combined JSON.
			HttpUriRequest httpRequest = HttpRequestBuilder.buildRequest(appContext,
					activeSetting, "jsonArgs=" + buildRequestJson(appContext), "json2",
					"AndroidInterFace", true);
			ServiceRequest request = new ServiceRequest(0, httpRequest);
			request.setListener(new OperationNoticeListener(this, appContext));
			RequestQueue.getInstance().enqueue(request);
		}
	}

	/**
	 * 运营消息和消息提醒两个接口一起请求
	 */
	private static String buildRequestJson(Context context) {
		// Sent as an empty lastchangetime when no NotificationSetting exists.
		String lastPushTime = "";
		NotificationSetting setting = NotificationSetting.getInstance();
		if (setting != null) {
			lastPushTime = setting.lastPushTime;
		}

		JSONObject jsonObject = new JSONObject();
		// Both sub-requests go in one object keyed by interface name, e.g.
		// {"GetOperationNotice":{"city_id":...},"PushSettingSync":{"action":1,"loginId":...,"lastchangetime":...}};
		// a JSONException is swallowed, so whatever was put before it is still returned.
		try {
			JSONObject notice = new JSONObject();
			CityInfo city = AppPrefs.getCityInfo(context);
			// Without a saved city, GetOperationNotice is sent as an empty object.
			if (city != null) {
				notice.put("city_id", city.cityId);
			}
			jsonObject.put("GetOperationNotice", notice);

			JSONObject pushSetting = new JSONObject();
			pushSetting.put("action", 1);
			pushSetting.put("loginId", LoginHelper.getLoginId());
			pushSetting.put("lastchangetime", lastPushTime);
			jsonObject.put("PushSettingSync", pushSetting);
		} catch (JSONException e) {
		}
		return jsonObject.toString();
	}
}
