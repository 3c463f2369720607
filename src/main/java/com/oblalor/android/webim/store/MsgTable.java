package com.oblalor.android.webim.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.oblalor.android.webim.model.ChatMessage;

import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

public final class MsgTable {
    protected static final Uri msgsUri = Uri.withAppendedPath(WebimProvider.contentUri, "msgsTable");

    /**
     * 创建消息表
     */
    protected static boolean createTable(SQLiteDatabase db, String name) {
        boolean created = false;
        StringBuilder sql = new StringBuilder();
        sql.append("CREATE TABLE IF NOT EXISTS");
        sql.append(" ");
        sql.append(name);
        sql.append(" (");
        sql.append("_id").append(" ").append("INTEGER").append(" ").append("PRIMARY KEY");
        sql.append(", ");
        sql.append("userId").append(" ").append("TEXT").append(" ").append("NOT NULL");
        sql.append(", ");
        sql.append("talkId").append(" ").append("TEXT").append(" ").append("NOT NULL");
        sql.append(", ");
        sql.append("msgId").append(" ").append("LONG").append(" ").append("NOT NULL");
        sql.append(", ");
        sql.append("sysMsgType").append(" ").append("LONG").append(" ").append("NOT NULL");
        sql.append(", ");
        sql.append("fromUserId").append(" ").append("TEXT").append(" ").append("NOT NULL");
        sql.append(", ");
        sql.append("content").append(" ").append("TEXT").append(" ").append("NOT NULL");
        sql.append(", ");
        sql.append("updateTime").append(" ").append("LONG").append(" ").append("NOT NULL");
        sql.append(", ");
        sql.append("isNew").append(" ").append("LONG").append(" ").append("NOT NULL");
        sql.append(" );");

        try {
            db.execSQL(sql.toString());
            created = true;
        } catch (SQLException ignored) {
        }

        return created;
    }

    /**
     * 查询消息表中的记录
     */
    protected static ChatMessage findLatest(final String userId, final String talkId) {
        ChatMessage msg = null;
        StringBuilder where = buildWhere(userId, talkId);
        String whereStr = where == null || TextUtils.isEmpty(where) ? null : where.toString();
        Cursor cursor = WebimProvider.getInstance().query(msgsUri, null, whereStr, null, "updateTime DESC,msgId DESC");
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            int talkIdIdx = cursor.getColumnIndex("talkId");
            int userIdIdx = cursor.getColumnIndex("userId");
            int msgIdIdx = cursor.getColumnIndex("msgId");
            int fromUserIdIdx = cursor.getColumnIndex("fromUserId");
            int contentIdx = cursor.getColumnIndex("content");
            int updateTimeIdx = cursor.getColumnIndex("updateTime");
            int sysMsgTypeIdx = cursor.getColumnIndex("sysMsgType");
            int isNewIdx = cursor.getColumnIndex("isNew");

            msg = new ChatMessage();
            msg.id = cursor.getLong(msgIdIdx);
            msg.fromUserId = cursor.getString(fromUserIdIdx);
            msg.content = cursor.getString(contentIdx);
            msg.updateTime = cursor.getLong(updateTimeIdx);
            msg.sysMsgType = cursor.getInt(sysMsgTypeIdx);
            msg.read = (cursor.getLong(isNewIdx) != 1);
        }

        if (cursor != null) {
            cursor.close();
        }

        return msg;
    }

    /**
     * 查询所有的消息记录
     */
    protected static Vector<ChatMessage> findByTalk(Context context, final String userId, final String talkId) {
        return query(buildWhere(userId, talkId), null);
    }

    /**
     * 生成查询条件语句
     */
    protected static StringBuilder buildWhere(final String userId, final String talkId) {
        final StringBuilder where = new StringBuilder();
        where.append("userId").append(" = ").append("'").append(userId).append("'").append(" AND ").append("talkId")
                .append(" = ").append("'").append(talkId).append("'");
        return where;
    }

    /**
     * 查询所有的记录
     */
    public static Vector<ChatMessage> query(final StringBuilder where, final String sortOrder) {
        Vector<ChatMessage> msgs = null;
        String whereStr = where == null || TextUtils.isEmpty(where) ? null : where.toString();
        Cursor cursor = WebimProvider.getInstance().query(msgsUri, null, whereStr, null, sortOrder);
        if (cursor != null && cursor.getCount() > 0) {
            int talkIdIdx = cursor.getColumnIndex("talkId");
            int userIdIdx = cursor.getColumnIndex("userId");
            int msgIdIdx = cursor.getColumnIndex("msgId");
            int fromUserIdIdx = cursor.getColumnIndex("fromUserId");
            int contentIdx = cursor.getColumnIndex("content");
            int updateTimeIdx = cursor.getColumnIndex("updateTime");
            int sysMsgTypeIdx = cursor.getColumnIndex("sysMsgType");
            int isNewIdx = cursor.getColumnIndex("isNew");

            msgs = new Vector<ChatMessage>();

            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                ChatMessage msg = new ChatMessage();
                msg.id = cursor.getLong(msgIdIdx);
                msg.fromUserId = cursor.getString(fromUserIdIdx);
                msg.content = cursor.getString(contentIdx);
                msg.updateTime = cursor.getLong(updateTimeIdx);
                msg.sysMsgType = cursor.getInt(sysMsgTypeIdx);
                msg.read = (cursor.getLong(isNewIdx) != 1);
                msgs.add(msg);
                cursor.moveToNext();
            }
        }

        if (cursor != null) {
            cursor.close();
        }

        return msgs;
    }

    /**
     * 更新消息表中项所有的消息为已读
     *
     * @param where 条件语句
     */
    public static void markRead(final String where) {
        ContentValues values = new ContentValues();
        values.put("isNew", 0);

        WebimProvider.getInstance().update(msgsUri, values, where, null);
    }

    /**
     * 删除消息表中的指定项
     *
     * @param ids 消息id列表
     */
    public static void deleteByIds(Set ids) {
        Iterator msgIdsIt = ids.iterator();
        while (msgIdsIt.hasNext()) {
            Long msgId = (Long) msgIdsIt.next();
            WebimProvider.getInstance().delete(msgsUri, "msgId=" + msgId, null);
        }
    }

    public static int countUnreadSysMsg(String userId, int msgNewType) {
        int count = 0;
        if (!TextUtils.isEmpty(userId)) {
            String sql = String.format(
                    "SELECT COUNT(*) from %s WHERE %s='0' AND %s=? AND %s=%d AND %s=1", "msgsTable",
                    "fromUserId", "userId", "sysMsgType", 5,
                    "isNew");

            Cursor c = WebimProvider.getInstance().getDbHelper().getReadableDatabase()
                    .rawQuery(sql, new String[]{userId});
            if (c != null) {
                if (c.moveToFirst()) {
                    count = c.getInt(0);
                }

                c.close();
            }
        }
        return count;
    }

    public static int countUnreadChatMsg(String userId, int msgNewType) {
        int count = 0;
        if (!TextUtils.isEmpty(userId)) {
            String sql = String.format(
                    "SELECT COUNT(*) from %s WHERE %s='0' AND %s=? AND %s<>%d AND %s=1", "msgsTable",
                    "fromUserId", "userId", "sysMsgType", 6,
                    "isNew");
            Cursor c = WebimProvider.getInstance().getDbHelper().getReadableDatabase()
                    .rawQuery(sql, new String[]{userId});
            if (c != null) {
                if (c.moveToFirst()) {
                    count = c.getInt(0);
                }

                c.close();
            }
        }
        return count;
    }
}
