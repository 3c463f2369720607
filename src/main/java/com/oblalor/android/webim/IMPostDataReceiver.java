/*
 * Handles a broadcast carrying a newly received chat. It saves the chat, announces the new-message
 * count, and refreshes the IM provider. When the user-list screen isn't visible, it also posts a
 * notification built from the newest message. The same action with isCancelNotification set
 * removes that notification instead.
 */
package com.oblalor.android.webim;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import com.oblalor.android.DrawableIds;
import com.oblalor.android.GJApplication;
import com.oblalor.android.lib.debug.DisplayUtil;
import com.oblalor.android.data.config.BroadcastActions;
import com.oblalor.android.data.model.NotificationSetting;
import com.oblalor.android.webim.model.ChatData;
import com.oblalor.android.webim.model.ChatMessage;
import com.oblalor.android.webim.store.TalkDao;
import com.oblalor.android.webim.store.WebimProvider;

/**
 * 新消息通知的广播接受器
 * 
 */
public class IMPostDataReceiver extends BroadcastReceiver {

    private Context context;

    private NotificationManager notificationManager = null;

    /**
     * @see android.content.BroadcastReceiver#onReceive(android.content.Context,
     *      android.content.Intent)
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        String action = intent.getAction();
        if (action == null || action.length() == 0) {
            return;
        }
        if (action.equals(BroadcastActions.webImMsgToPostNotificationAction)) {
            // When true, no data is read at all and only the existing notification is cancelled.
            boolean isCancelNotification = intent.getBooleanExtra("isCancelNotification", false);
            if (!isCancelNotification) {
                ChatData data = (ChatData) intent.
                        getSerializableExtra("recv_webim_result");
                if (data != null) {
                    String loginId = ImLoginIdProvider.getLoginId(context);
                    // Stores the chat under the current login id before anything is announced, so
                    // listeners reading the store see the new message.
                    TalkDao.getInstance().saveTalk(context, loginId, data);

                    Intent msgIntent = new Intent("com.oblalor.android.intent.action.WEBIM_NEW_MSG_TOTAL_NUM");
                    // The chat is attached to the count broadcast only after the application
                    // reports itself initialized; otherwise the broadcast goes out without it.
                    if (GJApplication.initialized) {
                        msgIntent.putExtra("extra_imdata", data);
                    }
                    context.sendBroadcast(msgIntent);
                    WebimProvider.getInstance().notifyChanged();
                    // No notification is posted while the user-list screen is visible.
                    if (!IMUserListActivity.visible) {
                        if(notificationManager == null) {
                            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                        }
                        NotificationManager nm = notificationManager;
                        if (data.messages != null && data.messages.size() > 0) {
                            PendingIntent pIntent = null;
                            String ticker = "";
                            String content = "";
                            String title =  "";
                            Intent notify= null;
                            // The notification uses the last message in the vector, which is the
                            // newest one.
                            ChatMessage msg = (ChatMessage) data.messages.elementAt(data.messages.size() - 1);
                            String peerId = data.getPeerId(GJApplication.getInstance());
                            // A positive sysMsgType marks a system message; trace codes are
                            // recorded for some types, and the tap opens the system-message action
                            // with the chat attached.
                            if(msg.sysMsgType > 0) {
                                GJApplication.getErrorReporter().recordUserTrace(704);
                                if (msg.sysMsgType == 2 || msg.sysMsgType == 3) {
                                    GJApplication.getErrorReporter().recordUserTrace(758);
                                } else if (msg.sysMsgType == 4) {
                                    GJApplication.getErrorReporter().recordUserTrace(760);
                                } else if (msg.sysMsgType == 5) {
                                    GJApplication.getErrorReporter().recordUserTrace(762);
                                } else if (msg.sysMsgType == 11 || msg.sysMsgType == 13 || msg.sysMsgType == 10 || msg.sysMsgType == 12 || msg.sysMsgType == 14) {
                                    GJApplication.getErrorReporter().recordUserTrace(764);
                                }
                                notify = new Intent(SocketManager.systemMsgAction);
                                notify.putExtra("extra_msg_type", 3);
                                notify.putExtra("extra_sysMsgType", msg.sysMsgType);
                                notify.putExtra("extra_data", data);
                                title = "系统消息：" + msg.content;
                                ticker = "系统消息";
                                content = msg.content;
                            } else {
                                GJApplication.getErrorReporter().recordUserTrace(706);
                                // A normal message opens the user list, flagged as coming from a
                                // notification.
                                notify = new Intent();
                                notify.setClassName(context.getPackageName(), IMUserListActivity.class.getName());
                                notify.putExtra("imtalk_from_notify", true);
                                ticker = data.getPeerName(context) + "发来一条消息";
                                content = msg.content;
                                title = ticker;
                            }
                            pIntent = PendingIntent.getActivity(context,
                                    0, notify, PendingIntent.FLAG_CANCEL_CURRENT);
                            // The ticker gets the title variable and the content title gets the
                            // ticker variable; for a system message the ticker reads "系统消息：" plus
                            // the text and the title reads "系统消息".
                            Notification notification = new NotificationCompat.Builder(context)
                                    .setTicker(title)
                                    .setContentTitle(ticker)
                                    .setContentText(content)
                                    .setSmallIcon(DrawableIds.notify_small_icon)
                                    .setLargeIcon(BitmapFactory.
                                            decodeResource(context.getResources(), DrawableIds.notify_large_icon))
                                    .setAutoCancel(true)
                                    .setContentIntent(pIntent).getNotification();
                            // Kind 3 is channel 0 with peer "0", kind 1 is channel 0 with any
                            // other peer, and kind 2 is any other channel; talk must be non-null
                            // here.
                            int kind = ((data
                                    .talk.channel == 0) ? ("0"
                                    .equals(peerId) ? 3
                                    : 1)
                                    : 2);
                            // The user's notification settings can return null, in which case
                            // nothing is shown.
                            notification = DisplayUtil.applyNotificationSetting(kind, notification,
                                    NotificationSetting.getInstance());
                            if(notification != null) {
                                // A fixed id is used, so each new notification replaces the
                                // previous one and the cancel branch removes it.
                                nm.notify(227474, notification);
                            }
                            GJApplication.getErrorReporter().recordUserTrace(256);
                        }
                    }
                }
            } else {
                if(notificationManager == null) {
                    notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                }
                notificationManager.cancel(227474);      
            }
        }
    }


}
