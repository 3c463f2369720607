package com.oblalor.android.webim;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;

import com.oblalor.android.DrawableIds;
import com.oblalor.android.GJApplication;
import com.oblalor.android.data.model.NotificationSetting;
import com.oblalor.android.data.model.OperateMessage;
import com.oblalor.android.lib.debug.Logger;
import com.oblalor.android.lib.debug.StreamUtils;
import com.oblalor.android.lib.http.CompletionListener;
import com.oblalor.android.lib.http.ServiceRequest;

import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 运营信息查询 HTTP 回调
 */
final class OperationNoticeListener implements CompletionListener {

	final PollingAlarm alarm;

	final Context context;

	OperationNoticeListener(final PollingAlarm alarm, final Context context) {
		this.alarm = alarm;
		this.context = context;
	}

	@Override
	public void onHttpComplete(final ServiceRequest request) {
		// Failed or missing requests are dropped without touching the stored messages or the
		// notification.
		if (request == null || request.resultCode != 0) {
			return;
		}

		String json = StreamUtils.readString((InputStream) request.responseStream);

		try {
			JSONObject wrapper = new JSONObject(json);

			JSONObject jsonObject = wrapper.optJSONObject("GetOperationNotice");

			// A response without the "GetOperationNotice" object throws here and is caught as an
			// exception below.
			JSONArray arr = jsonObject.optJSONArray("data");
			if (arr != null && arr.length() > 0) {
				// 应用上报，有运营信息推送通知
				GJApplication.getErrorReporter().recordUserTrace(823);

				OperateMessage last = null;
				JSONArray messages = OperateMessage.loadAll();
				int unreadCount = 0;

				int count = arr.length();
				for (int i = 0; i < count; i++) {
					jsonObject = arr.optJSONObject(i);
					// Only type 0 entries are stored and counted; other types are skipped.
					if (jsonObject.optInt("type", -1) == 0) {
						jsonObject.put("receiveTime", System.currentTimeMillis());
						jsonObject.put("unread", true);
						last = new OperateMessage(jsonObject);
						messages.put(jsonObject);
						unreadCount++;
					}
				}

				// Every message is saved, even when no entry was type 0.
				OperateMessage.saveAll(messages);

				SharedPreferences prefs = context.getSharedPreferences("ganjilib-business",
						Context.MODE_PRIVATE);
				// New messages are added to the stored count, so 2 unread plus 1 new gives 3.
				unreadCount = prefs.getInt("unread_operate_msg_count", 0) + unreadCount;

				String title;
				String ticker;
				Intent intent;
				// With exactly one unread message, the notification opens that message. Its
				// extra_data comes from the last array entry read, which may not be the message
				// stored in last.
				if (unreadCount == 1) {
					title = last.title;
					ticker = last.content;
					intent = new Intent(SocketManager.ACTION_MESSAGE);
					intent.putExtra("extra_msg_type", 5);
					intent.putExtra("extra_data", jsonObject.toString());
				} else {
					// More than one message shows a summary notification that opens the message
					// list.
					title = "示例平台";
					ticker = "您有" + unreadCount + "条消息，点击查看";
					intent = new Intent(SocketManager.NOTIFICATION_ACTION);
				}

				// 创建 PendingIntent
				PendingIntent pendIntent = PendingIntent.getActivity(context,
						0,
						intent,
						PendingIntent.FLAG_ONE_SHOT);

				Notification notify = new android.support.v4.app.NotificationCompat.Builder(context)
						.setTicker(ticker)
						.setContentTitle(title)
						.setContentText(ticker)
						.setSmallIcon(DrawableIds.notificationIcon)
						.setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
								DrawableIds.notificationIcon))
						.setAutoCancel(true)
						.setContentIntent(pendIntent)
						.getNotification();

				NotificationManager nm = (NotificationManager) context
						.getSystemService(Context.NOTIFICATION_SERVICE);

				// The fixed id 205 makes each new notice replace the previous one.
				nm.notify(205, notify);

				// 应用上报，操作栏提示运营信息推送通知
				GJApplication.getErrorReporter().recordUserTrace(701);

				// The count is stored only after the notification is posted.
				prefs.edit().putInt("unread_operate_msg_count", unreadCount).commit();

				context.sendBroadcast(new Intent(
						SocketManager.ACTION_REFRESH_UNREAD));
			}

			// The response is parsed again to read the notification settings, even when there is
			// no data array.
			NotificationSetting.parse(new JSONObject(json).optJSONObject("GetOperationNotice").toString());
		} catch (Exception e) {
			Logger.logException("PollingAlarm", e);
		}
	}

}
