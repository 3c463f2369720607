/*
 * Polls the server on an alarm for operation notices and push-setting changes. schedulePolling
 * arms an hourly repeating broadcast with the polling action. onReceive re-arms it after boot, and
 * on each polling broadcast it builds a JSON body and queues a POST whose reply goes to
 * OperateMessagePollCallback. The request carries two sub-requests in one JSON object: one keyed
 * by city and one keyed by login and last push-setting change time.
 */
package com.oblalor.android.jobs.control;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.oblalor.android.GJApplication;
import com.oblalor.android.common.HttpRequestBuilder;
import com.oblalor.android.data.AppPrefs;
import com.oblalor.android.data.city.CityInfo;
import com.oblalor.android.data.model.NotificationSetting;
import com.oblalor.android.lib.http.RequestQueue;
import com.oblalor.android.lib.http.ServiceRequest;
import com.oblalor.android.lib.login.LoginHelper;
import com.oblalor.android.webim.PollingAlarm;

import org.apache.http.client.methods.HttpPost;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息轮询广播
 */
public class JobPollingAlarm extends BroadcastReceiver {

	/**
	 * 开始轮询
	 */
	public static void schedulePolling() {
		// The action string must match the one onReceive tests for, or the alarm's broadcast is
		// ignored.
		Intent pollingIntent = new Intent("com.oblalor.android.jobs.action.POLLING");
		// FLAG_CANCEL_CURRENT replaces any earlier pending intent, so calling this again re-arms a
		// single alarm instead of stacking a second one.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(GJApplication
				.getInstance(), 0, pollingIntent, PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager alarmManager = (AlarmManager) GJApplication.getInstance().getSystemService(
				Context.ALARM_SERVICE);
		// It first fires now, then every 3600000 ms, which is one hour. RTC_WAKEUP wakes the
		// device for each firing.
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(),
				3600000L, pendingIntent);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (TextUtils.isEmpty(action)) {
			return;
		}

		if (action.equals("android.intent.action.BOOT_COMPLETED")) {
			// 开机触发开始轮询
			schedulePolling();

		} else if (action.equals("com.oblalor.android.jobs.action.POLLING")) {
			// 定时器触发获取消息
			GJApplication application = GJApplication.getInstance();
			String json = buildRequestJson();
			// The body is sent as a form field, "jsonArgs=" followed by the JSON text.
			HttpPost httpRequest = (HttpPost) HttpRequestBuilder.buildRequest(application,
					PollingAlarm.activeSetting, "jsonArgs=" + json, "json2", "AndroidInterFace", true);
			ServiceRequest request = new ServiceRequest(0, httpRequest);
			request.setListener(new OperateMessagePollCallback(this, application));
			RequestQueue.getInstance().enqueue(request);
		}
	}

	// 轮询响应示例
	private String sampleResponse = "{\"PushSettingSync\": {\"data\": null,"
			+ "\"status\": 0,\"errMessage\": \"成功\"," + "\"errDetail\": \"成功\"},"
			+ "\"GetOperationNotice\": {" + "\"data\": [{\"id\": \"0\","
			+ "\"title\": \"马上涨工资\"," + "\"content\": \"马上涨工资，先测薪水再抽大奖\","
			+ "\"type\": \"0\"," + "\"operation_info\": {" + "\"id\": \"208\","
			+ "\"adverid\": \"android_860\","
			+ "\"url\": \"http://wap.jobportal.example/bj/wanted/zhanggongzi/\","
			+ "\"type\": \"1\"," + "\"sign\": \"3\"," + "\"title\": \"马上涨工资\"," + "\"ext_info\": \"\","
			+ "\"wap_login\": \"\"," + "\"filter_param\": \"\"," + "\"show_type\": \"\","
			+ "\"topic\": \"\"," + "\"tool_id\": \"\"," + "\"virture_id\": \"\"}"
			+ "}],\"status\": 0,\"errMessage\": \"成功\"," + "\"errDetail\": \"成功\"},"
			+ "\"servertime\": 1389260212}";

	/**
	 * 构建请求信息
	 * 
	 * @return JSON
	 */
	private static String buildRequestJson() {
		// 城市信息
		CityInfo currentCity = AppPrefs.getCityInfo(GJApplication.getInstance());

		// 当前消息设置的最后更新时间
		String lastPushTime = "";
		// With no NotificationSetting instance, lastchangetime goes out as an empty string.
		NotificationSetting instance = NotificationSetting.getInstance();
		if (instance != null) {
			lastPushTime = instance.lastPushTime;
		}

		// Produces, for example,
		// {"GetOperationNotice":{"city_id":…},"PushSettingSync":{"action":1,"loginId":…,"lastchangetime":""}}.
		JSONObject jsonObject = new JSONObject();

		try {
			// 运营消息请求参数
			JSONObject GetOperationNoticeJsonObject = new JSONObject();
			GetOperationNoticeJsonObject.put("city_id", currentCity.cityId);
			jsonObject.put("GetOperationNotice", GetOperationNoticeJsonObject);

			// 消息提醒请求参数
			JSONObject PushSettingSyncJsonObject = new JSONObject();
			PushSettingSyncJsonObject.put("action", 1);
			PushSettingSyncJsonObject.put("loginId", LoginHelper.getLoginId());
			PushSettingSyncJsonObject.put("lastchangetime", lastPushTime);
			jsonObject.put("PushSettingSync", PushSettingSyncJsonObject);
		} catch (JSONException e) {
		}

		// If a put throws, the keys added before it are still returned.
		return jsonObject.toString();
	}
}
