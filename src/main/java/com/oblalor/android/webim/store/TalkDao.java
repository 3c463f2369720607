package com.oblalor.android.webim.store;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.oblalor.android.webim.model.ChatData;
import com.oblalor.android.webim.model.ChatMessage;

import java.util.Iterator;
import java.util.Vector;

public final class TalkDao {
    private static TalkDao instance = null;

    public static synchronized TalkDao getInstance() {
        if (instance == null) {
            instance = new TalkDao();
        }

        return instance;
    }

    public int saveTalk(final Context context, final String userId, ChatData talk) {
        int savedCount = 0;
        if (!TextUtils.isEmpty(userId) && (talk != null)) {
            if (talk.messages != null && talk.messages.size() > 0) {
                String talkId = talk.getSessionId(context);
                if (!TextUtils.isEmpty(talkId)) {
                    Iterator msgIt = talk.messages.iterator();
                    while (msgIt.hasNext()) {
                        ChatMessage msg = (ChatMessage) msgIt.next();
                        Uri insertedMsgUri = saveMsg(userId, talkId, msg);
                        if (insertedMsgUri != null) {
                            savedCount++;
                        }
                    }
                }

                talk.newCount = savedCount;
                ContentValues values = TalkTable.toValues(context, userId, talk);
                if (values != null) {
                    WebimProvider.getInstance().insert(TalkTable.talkUri, values);
                }
            }
        }

        return savedCount;
    }

    public static Uri saveMsg(final String userId, final String talkId, ChatMessage chatMessage) {
        Uri uri = null;

        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(talkId) && (chatMessage != null)) {
            ContentValues values = new ContentValues();
            values.put("userId", userId);
            values.put("talkId", talkId);
            values.put("msgId", Long.valueOf(chatMessage.id));
            values.put("fromUserId", chatMessage.fromUserId);
            values.put("content", chatMessage.content);
            values.put("updateTime", Long.valueOf(chatMessage.updateTime));
            values.put("sysMsgType", Integer.valueOf(chatMessage.sysMsgType));
            values.put("isNew", Integer.valueOf(1));

            uri = WebimProvider.getInstance().insert(MsgTable.msgsUri, values);
        }

        return uri;
    }

    public static boolean deleteTalk(String userId, String talkId) {
        boolean deleted = false;
        if (!TextUtils.isEmpty(userId)) {
            StringBuilder where = TalkTable.buildWhere(userId, talkId);
            String whereStr = !TextUtils.isEmpty(where) ? where.toString() : null;
            int result = WebimProvider.getInstance().delete(TalkTable.talkUri, whereStr, null);
            if (result > 0) {
                deleted = true;
                where = MsgTable.buildWhere(userId, talkId);
                whereStr = !TextUtils.isEmpty(where) ? where.toString() : whereStr;
                WebimProvider.getInstance().delete(MsgTable.msgsUri, whereStr, null);
            }
        }

        return deleted;
    }

    public static Vector<ChatMessage> getMessages(final Context context, final String userId, final String talkId) {
        Vector<ChatMessage> messages = null;
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(talkId)) {
            messages = MsgTable.findByTalk(context, userId, talkId);
        }

        return messages;
    }

    public static Uri insertTalk(final Context context, final String userId, ChatData chatData) {
        Uri uri = null;
        if (!TextUtils.isEmpty(userId)) {
            ContentValues values = TalkTable.toValues(context, userId, chatData);
            if (values != null) {
                uri = WebimProvider.getInstance().insert(TalkTable.talkUri, values);
            }
        }
        return uri;
    }

    public static ChatMessage getLatestMessage(final Context context, final String userId, final String talkId) {
        ChatMessage msg = null;
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(talkId)) {
            msg = MsgTable.findLatest(userId, talkId);
        }
        return msg;
    }

    public static boolean clearNewCount(final Context context, final String userId, final String talkId,
                                        final int msgNewType) {
        boolean cleared = false;
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(talkId)) {
            StringBuilder where = TalkTable.buildWhere(userId, talkId);
            String whereStr = !TextUtils.isEmpty(where) ? where.toString() : null;
            ContentValues values = TalkTable.msgCountValues(0);

            int result = WebimProvider.getInstance().update(TalkTable.talkUri, values, whereStr, null);
            if (result > 0) {
                cleared = true;
                WebimProvider.getInstance().notifyChanged();
            }
        }

        return cleared;
    }

    public static void updateContractName(final Context context, final String userId, final String talkId,
                                          final String name) {
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(talkId)) {
            StringBuilder where = TalkTable.buildWhere(userId, talkId);
            String whereStr = !TextUtils.isEmpty(where) ? where.toString() : null;
            ContentValues values = TalkTable.contractNameValues(name);
            WebimProvider.getInstance().update(TalkTable.talkUri, values, whereStr, null);
        }
    }
}
