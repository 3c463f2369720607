/*
 * Receives broadcasts that either post or clear the status-bar notification for new subscription
 * items. On the update action with a positive count, it builds a notification only when
 * RssMainActivity is not visible and the stored NotificationSetting has receivePostState equal to
 * 1. DisplayUtil may then adjust or suppress it, and a tap opens RssMainActivity. Whether or not
 * anything is shown, a positive count is rebroadcast both as a total and as a plain update signal.
 * The cancel action removes the notification posted under the same id, using a NotificationManager
 * fetched lazily and kept on the receiver instance.
 */
package com.oblalor.android.rss.control;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.oblalor.android.AppConfig;
import com.oblalor.android.ClientApplication;
import com.oblalor.android.DrawableIds;
import com.oblalor.android.GJApplication;
import com.oblalor.android.StringIds;
import com.oblalor.android.data.model.NotificationSetting;
import com.oblalor.android.lib.debug.DisplayUtil;

/**
 * 推送消息接收和展示类
 */
public class GetDataReceiver extends BroadcastReceiver {
    public static final String UPDATE_NOTIFICATION_ACTION = AppConfig.packageName
            + ".intent.ACTION_RSS_UPDATE_NOTIFICATION";
    public static final String CANCEL_NOTIFICATION_ACTION = AppConfig.packageName
            + ".intent.ACTION_RSS_CANCEL_NOTIFICATION";

    /**
     * Fetched on the first onReceive and reused for later broadcasts handled by this same receiver
     * instance.
     */
    private NotificationManager notificationManager = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (this.notificationManager == null) {
            this.notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
        }

        String action = intent.getAction();
        String content = intent.getStringExtra("extra_notification_content");
        // A missing count defaults to 0, which makes the update action do nothing at all,
        // including the follow-up broadcasts below.
        int counts = intent.getIntExtra("extra_count", 0);
        GJApplication.getErrorReporter().recordUserTrace(826);

        if (TextUtils.equals(UPDATE_NOTIFICATION_ACTION, action)) {
            if (counts > 0) {
                // While the main list screen is showing, no notification is built, but the
                // broadcasts further down still go out.
                if (!RssMainActivity.isVisible) {
                    NotificationSetting setting = NotificationSetting
                            .getInstance();
                    if (setting.receivePostState == 1) {
                        // 发出通知
                        Notification notification = new Notification(
                                DrawableIds.notificationIcon,
                                content == null ? "新订阅信息" : content,
                                System.currentTimeMillis());
                        // 判断是否应当提示
                        notification = DisplayUtil.applyNotificationSetting(4, notification,
                                setting);
                        // A null result means the setting suppresses this alert, so nothing is
                        // posted, yet the count broadcasts still run.
                        if (notification != null) {
                            notification.flags = Notification.FLAG_AUTO_CANCEL
                                    | Notification.FLAG_SHOW_LIGHTS;
                            // The badge number is capped: a count of 120 shows 50, while a count
                            // of 7 shows 7.
                            notification.number = (counts > 50 ? 50 : counts);

                            Intent notificationIntent = new Intent();
                            notificationIntent.setClassName(
                                    context.getPackageName(),
                                    RssMainActivity.class.getName());
                            notificationIntent.putExtra("from_notification",
                                    "notification");

                            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and
                            // replaces its extras, so every notification opens the same target.
                            PendingIntent contentIntent = PendingIntent
                                    .getActivity(context, 0,
                                            notificationIntent,
                                            PendingIntent.FLAG_UPDATE_CURRENT);
                            // The title is formatted with the uncapped count, so a count of 120
                            // puts 120 in the title while the badge shows 50.
                            notification.setLatestEventInfo(
                                    context,
                                    String.format(
                                            context.getString(StringIds.rssNotificationTitle),
                                            counts),
                                    context.getString(StringIds.rssNotificationText),
                                    contentIntent);
                            // The drawable id doubles as the notification id, so a new update
                            // replaces the previous notification, and the cancel branch must use
                            // the same id to remove it.
                            notificationManager.notify(DrawableIds.notificationIcon,
                                    notification);
                            ClientApplication.getErrorReporter().recordUserTrace(709);

                        }
                    }
                }

                // send a broadcast
                Intent msgIntent = new Intent(
                        "com.oblalor.android.intent.action.RSS_NEW_MSG_TOTAL_NUM");
                // Listeners read the uncapped total under the extra name "key".
                msgIntent.putExtra("key", counts);
                context.sendBroadcast(msgIntent);
                context.sendBroadcast(new Intent(
                        "com.oblalor.android.intent.action.RSS_UPDATE_NEW_MSG"));
            }

        } else if (TextUtils.equals(CANCEL_NOTIFICATION_ACTION, action)) {
            // Cancels by the same id used in notify; the manager was set at the top of this
            // method, so it is available here.
            this.notificationManager.cancel(DrawableIds.notificationIcon);
        }
    }
}
