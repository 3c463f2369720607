/*
 * Entry point for message notifications raised through SocketManager. When the intent carries the
 * message action, it records user traces, routes to the matching screen and then finishes itself.
 * If the application was stopped unexpectedly, the intent is cloned into
 * SocketManager.pendingIntent instead of being handled now. Type 3 (system) messages pick a screen
 * through startMessageTarget and fall back to the IM user list. Type 5 messages carry JSON that
 * becomes an ActionItem for ActionDispatcher, followed by an unread-refresh broadcast and a
 * mark-read thread.
 */
package com.oblalor.android.control;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.oblalor.android.GJApplication;
import com.oblalor.android.action.ActionDispatcher;
import com.oblalor.android.action.ActionItem;
import com.oblalor.android.comment.CommentRecordActivity;
import com.oblalor.android.myinfo.control.MemberCenterActivity;
import com.oblalor.android.webim.ImLoginIdProvider;
import com.oblalor.android.webim.IMUserListActivity;
import com.oblalor.android.webim.SocketManager;
import com.oblalor.android.webim.model.ChatData;
import com.oblalor.android.webim.store.TalkDao;

import org.json.JSONObject;

public class MessageActivity extends GJLifeActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mApplicationStopedUnexpectedly) {
            if (SocketManager.ACTION_MESSAGE.equals(getIntent().getAction())) {
                // 收到消息，但是目前程序的状态不对，没有启动，保留时间稍后再启动
                SocketManager.pendingIntent = (Intent) getIntent().clone();
            }
        } else {
            // The activity finishes only after a message-action intent; any other action leaves it
            // open.
            if (handleMessageIntent(getIntent())) {
                finish();
            }
        }
    }

    /**
     * Returns true for every intent with the message action, whatever its type or whether a screen
     * opened, so the caller finishes. It returns false only for other actions. Types other than 3
     * and 5 do nothing but still return true.
     */
    private boolean handleMessageIntent(Intent intent) {
        if (SocketManager.ACTION_MESSAGE.equals(intent.getAction())) {
            // 来自于Message消息
            int type = intent.getIntExtra("extra_msg_type", -1);
            // A missing type defaults to -1, which matches neither branch.
            if (type == 3) {
                int sysMsgType = intent.getIntExtra("extra_sysMsgType", -1);
                // A type 3 message without a subtype is dropped with no trace and no navigation.
                if (sysMsgType != -1) {
                    // This trace is recorded for every subtyped system message; the chain below
                    // adds a second, per-subtype trace, and subtypes outside it (such as 15) get
                    // only this one.
                    GJApplication.getErrorReporter().recordUserTrace(705);
                    if (sysMsgType == 2 || sysMsgType == 3) {
                        GJApplication.getErrorReporter().recordUserTrace(759);
                    } else if (sysMsgType == 4) {
                        GJApplication.getErrorReporter().recordUserTrace(761);
                    } else if (sysMsgType == 5) {
                        GJApplication.getErrorReporter().recordUserTrace(763);
                    } else if (sysMsgType == 11 || sysMsgType == 13
                            || sysMsgType == 10 || sysMsgType == 12
                            || sysMsgType == 14) {
                        GJApplication.getErrorReporter().recordUserTrace(765);
                    }

                    // Example: subtype 4 records traces 705 and 761, but startMessageTarget has no
                    // case for 4, so it returns false and the message list opens instead.
                    if (startMessageTarget(this, sysMsgType)) {
                        // 如果是系统消息跳转改变消息状态
                        ChatData data = (ChatData) intent.getSerializableExtra("extra_data");
                        // Unread counts are cleared only when "extra_data" holds a ChatData; the
                        // peer id is taken from that data.
                        if (data != null) {
                            TalkDao.getInstance().clearNewCount(
                                    mContext,
                                    ImLoginIdProvider.getLoginId(mContext),
                                    data.getPeerId(mContext), -1);
                        }
                    } else {
                        //如果没有系统消息，则打开消息列表
                        Intent intent1 = new Intent(this, IMUserListActivity.class);
                        intent1.putExtra("imtalk_from_notify", true);
                        startActivity(intent1);
                    }
                }
            } else if (type == 5){
                GJApplication.getErrorReporter().recordUserTrace(702);
                // For type 5, "extra_data" holds a JSON string rather than a ChatData object.
                String msgId = intent.getStringExtra("extra_data");
                if (!TextUtils.isEmpty(msgId)) {
                    try {
                        JSONObject json = new JSONObject(msgId);
                        // If "operation_info" is missing or not an object, a JSONException is
                        // swallowed below, so nothing is dispatched, broadcast or marked read. A
                        // missing "title" falls back to the default text.
                        ActionItem action = new ActionItem(json.getJSONObject("operation_info"));
                        action.title = json.optString("title", "城市服务");
                        ActionDispatcher.handleAction(this, action);
                        // 通知消息列表刷新未读数量
                        sendBroadcast(new Intent(SocketManager.ACTION_REFRESH_UNREAD));

                        // The mark-read thread starts last, so any exception earlier in the try
                        // skips it too.
                        MessageMarkReadThread markReadThread = new MessageMarkReadThread(this, json);
                        markReadThread.start();
                    } catch (Exception e) {
                    }
                }
            }
            return true;
        }
        return false;
    }

    /**
     * 根据系统消息的不同类型来进入不同的界面
     *
     * @param sysMsgType 必须是系统消息的一种，否则程序会当作未知消息类型
     */
    public static boolean startMessageTarget(Activity activity, int sysMsgType) {
        // Returns true only when an activity was started. Subtypes 2 and 3 open the member center
        // (3 on page 2), 5 opens the job class found by name, and 15 opens the comment records;
        // any other value returns false.
        if (sysMsgType == 2) {
            activity.startActivity(new Intent(activity, MemberCenterActivity.class));
            return true;
        } else if (sysMsgType == 3) {
            Intent intent = new Intent(activity, MemberCenterActivity.class);
            intent.putExtra("extra_default_page", 2);
            activity.startActivity(intent);
            return true;
        } else if (sysMsgType == 5) {
            try {
                // The class is resolved by name at run time; if loading or starting it throws, the
                // exception is swallowed and the method falls through to return false.
                Intent intent = new Intent(activity, Class.forName("com.oblalor.android.jobs.control.MyWantedJob"));
                intent.putExtra("extra_default_page", 2);
                activity.startActivity(intent);
                return true;
            } catch (Exception e) {
            }
        } else if (sysMsgType == 15) {
            activity.startActivity(new Intent(activity, CommentRecordActivity.class));
            return true;
        }
        return false;
    }
}
