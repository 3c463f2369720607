/*
 * Polls for operation notices and stores new ones. Each item of type 0 in the GetOperationNotice
 * data array is stamped with its receive time, marked unread and appended to the saved message
 * list. When at least one such item arrived, the unread count in the ganjilib-business preferences
 * is raised. A notification for the last new message is then posted if the notification settings
 * allow it, and a broadcast tells listeners that messages arrived.
 */
package com.oblalor.android.jobs.control;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.NotificationCompat;

import com.oblalor.android.data.model.NotificationSetting;
import com.oblalor.android.data.model.OperateMessage;
import com.oblalor.android.jobs.R;
import com.oblalor.android.jobs.activity.MessageNotifyActivity;
import com.oblalor.android.lib.debug.DisplayUtil;
import com.oblalor.android.lib.debug.StreamUtils;
import com.oblalor.android.lib.http.CompletionListener;
import com.oblalor.android.lib.http.ServiceRequest;

import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONObject;

final class OperateMessagePollCallback implements CompletionListener {
	final JobPollingAlarm alarm;
	final Context context;

	OperateMessagePollCallback(JobPollingAlarm alarm, Context context) {
		this.alarm = alarm;
		this.context = context;
	}

	@Override
	public final void onHttpComplete(ServiceRequest request) {
		// A null request or a non-zero result code ends the poll with no change.
		if (request == null || request.resultCode != 0) {
			return;
		}
		String text = StreamUtils.readString((InputStream) request.responseStream);

		try {
			JSONObject response = new JSONObject(text);
			JSONObject getOperationNotice = response.optJSONObject("GetOperationNotice");
			// A missing GetOperationNotice object makes this line throw, and the final catch
			// swallows the exception.
			JSONArray messagesJson = getOperationNotice.optJSONArray("data");
			if (messagesJson != null && messagesJson.length() > 0) {
				JSONArray messageList = OperateMessage.loadAll();

				int unreadCount = 0;
				OperateMessage newestMessage = null;
				// Only type 0 items are kept, and the last one becomes the notification's message;
				// items of any other type, or with no type (read as -1), are skipped.
				for (int i = 0; i < messagesJson.length(); ++i) {
					JSONObject messageJson = messagesJson.optJSONObject(i);
					int type = messageJson.optInt("type", -1);
					if (type == 0) {
						messageJson.put("receiveTime", System.currentTimeMillis());
						messageJson.put("unread", true);
						newestMessage = new OperateMessage(messageJson);
						messageList.put(messageJson);
						unreadCount++;
					}
				}
				// The list is saved even when no type 0 item was found.
				OperateMessage.saveAll(messageList);

				SharedPreferences sp = context.getSharedPreferences("ganjilib-business", Context.MODE_PRIVATE);
				int oldCount = sp.getInt("unread_operate_msg_count", 0);
				// The new count is the old count plus the new items, for example 2 stored and 3
				// new gives 5. It only grows when a type 0 item arrived, which also means
				// newestMessage is set below.
				unreadCount += oldCount;
				if (unreadCount > oldCount) {
					sp.edit().putInt("unread_operate_msg_count", unreadCount).commit();

					Intent intent = new Intent(context, MessageNotifyActivity.class);
					PendingIntent pendingIntent = PendingIntent.getActivity(
							context, 0, intent, PendingIntent.FLAG_ONE_SHOT);
					Notification notification = new NotificationCompat.Builder(context)
							.setTicker(newestMessage.title)
							.setContentTitle(newestMessage.title)
							.setContentText(newestMessage.content)
							.setSmallIcon(R.drawable.icon_small)
							.setAutoCancel(true)
							.setContentIntent(pendingIntent)
							.getNotification();
					notification.flags = Notification.FLAG_SHOW_LIGHTS
							| Notification.FLAG_AUTO_CANCEL;
					notification.defaults = Notification.DEFAULT_LIGHTS
							| Notification.DEFAULT_SOUND;
					final Notification finalNotification = DisplayUtil.applyNotificationSetting(3, notification,
							NotificationSetting.getInstance());
					// The notification settings may return null; then nothing is posted, but the
					// stored count and the broadcast are still updated.
					if (finalNotification != null) {
						NotificationManager notificationManager = (NotificationManager)
								context.getSystemService(Context.NOTIFICATION_SERVICE);
						notificationManager.notify(205, finalNotification);
					}

					Intent updateMessageTagIntent = new Intent(
							"com.oblalor.android.jobs.action.OPERATE_MESSAGE_INCOMING");
					context.sendBroadcast(updateMessageTagIntent);
				}
			}
		} catch (Exception e) {

		}
	}
}
