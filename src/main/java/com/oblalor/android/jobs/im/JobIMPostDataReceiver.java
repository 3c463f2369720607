/*
 * Handles the broadcast that carries a posted web IM result. The ChatData is saved as a talk for
 * the current IM user, a new-message-total broadcast is sent with the same data, and WebimProvider
 * is told of the change. When the newest message is a system message, a notification is built
 * whose tap opens the system message action with the message type and chat data, and it is posted
 * only if the notification setting filter returns one. The same broadcast with
 * isCancelNotification set removes that notification instead, and both paths use
 * R.drawable.icon_small as the notification id.
 */
package com.oblalor.android.jobs.im;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.oblalor.android.data.config.BroadcastActions;
import com.oblalor.android.data.model.NotificationSetting;
import com.oblalor.android.jobs.R;
import com.oblalor.android.lib.debug.DisplayUtil;
import com.oblalor.android.webim.SocketManager;
import com.oblalor.android.webim.ImLoginIdProvider;
import com.oblalor.android.webim.model.ChatData;
import com.oblalor.android.webim.model.ChatMessage;
import com.oblalor.android.webim.store.TalkDao;
import com.oblalor.android.webim.store.WebimProvider;

/**
 * Receives posted web IM data, stores it as a talk (telling the open conversation list), rebroadcasts
 * the new message total and raises a system notification for the newest message.
 */
public class JobIMPostDataReceiver extends BroadcastReceiver
{
    /**
     * Context of the latest onReceive call; it is set first there and used by the rest of that
     * call.
     */
    private Context context;

    @Override
    public void onReceive(Context context, Intent receivedIntent)
    {
        this.context = context;
        String action = receivedIntent.getAction();
        // Only the web IM post-notification action is handled; a null, empty or different action
        // returns at once.
        if ((action == null) || (action.length() == 0) || (!action.equals(BroadcastActions.webImMsgToPostNotificationAction)))
            return;
        // With the isCancelNotification extra absent or false the data is processed; with it true,
        // the else branch cancels the notification instead.
        if (!receivedIntent.getBooleanExtra("isCancelNotification", false))
        {
            ChatData chatData = (ChatData)receivedIntent.getSerializableExtra("recv_webim_result");
            if (chatData != null)
            {
                String userId = ImLoginIdProvider.getUserId(this.context);
                // The talk is saved under the current IM user id before the total broadcast and
                // the provider change notice go out.
                TalkDao.getInstance().saveTalk(this.context, userId, chatData);
                Intent intent = new Intent("com.oblalor.android.intent.action.WEBIM_NEW_MSG_TOTAL_NUM");
                intent.putExtra("extra_imdata", chatData);
                context.sendBroadcast(intent);
                WebimProvider.getInstance().notifyChanged();
                if ((chatData != null) && (chatData.messages != null) && (chatData.messages.size() > 0))
                {
                    // Only the last element of the messages vector drives the notification;
                    // earlier messages in the same ChatData raise none.
                    ChatMessage msg = (ChatMessage)chatData.messages.elementAt(chatData.messages.size() - 1);
                    // A sysMsgType of zero or below gets no notification.
                    if ((msg.sysMsgType > 0))
                    {
                        // notification type handed to the notification mode filter
                        int requestCode = 3;
                        // Example: sysMsgType 6 gives 12, 5 gives 13, and any other positive type
                        // keeps 3.
                        if(msg.sysMsgType == 6)
                        {
                            requestCode = 12;
                        }
                        else if(msg.sysMsgType == 5)
                        {
                            requestCode = 13;
                        }
                        // JobMessageActivity, which handles this action, reads both the type and
                        // the chat data from these extras.
                        Intent messageIntent = new Intent(SocketManager.systemMsgAction);
                        messageIntent.putExtra("extra_sysMsgType", msg.sysMsgType);
                        messageIntent.putExtra("extra_data", chatData);
                        // FLAG_CANCEL_CURRENT: a pending intent left from an earlier message is
                        // cancelled, so the new one carries this message's extras.
                        PendingIntent contentIntent = PendingIntent.getActivity(this.context, 0, messageIntent, PendingIntent.FLAG_CANCEL_CURRENT);
                        Notification notification = new NotificationCompat.Builder(this.context).setTicker("系统消息：" + msg.content).setContentTitle("系统消息").setContentText(msg.content).setSmallIcon(R.drawable.icon_small).setContentIntent(contentIntent).setAutoCancel(true).getNotification();
                        notification.when = System.currentTimeMillis();
                        // Sound and lights, leaving vibration out.
                        notification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS;
                        // The filter may return null, in which case nothing is shown; only its
                        // non-null result is posted.
                        Notification filtered = DisplayUtil.applyNotificationSetting(requestCode, notification, NotificationSetting.getInstance());
                        if (filtered != null)
                        {
                            NotificationManager manager = (NotificationManager)this.context.getSystemService(Context.NOTIFICATION_SERVICE);
                            // The icon resource id doubles as the notification id, so a newer
                            // system message replaces the previous one and the cancel branch can
                            // remove it.
                            manager.notify(R.drawable.icon_small, filtered);
                        }
                    }
                }
            }
        }
        else
        {
            // Cancels by the same id used when posting, so only the system message notification is
            // removed.
            NotificationManager manager = (NotificationManager)this.context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.cancel(R.drawable.icon_small);
        }
    }
}
