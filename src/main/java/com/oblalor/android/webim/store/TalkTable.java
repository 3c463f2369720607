package com.oblalor.android.webim.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.oblalor.android.lib.debug.DisplayUtil;
import com.oblalor.android.webim.model.ChatData;

import java.util.Vector;

public final class TalkTable {
    protected static final Uri talkUri = Uri.withAppendedPath(WebimProvider.contentUri, "talkDetailTable");

    /**
     * 创建聊天列表表
     */
    public static boolean createTable(SQLiteDatabase db, String name) {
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
        sql.append("fromUserId").append(" ").append("TEXT").append(" ").append("NOT NULL");
        sql.append(", ");
        sql.append("talkId").append(" ").append("TEXT").append(" ").append("NOT NULL");
        sql.append(", ");
        sql.append("msgNewCount").append(" ").append("INTEGER").append(" ").append("NOT NULL");
        sql.append(", ");
        sql.append("contractName").append(" ").append("TEXT").append(" ").append("NOT NULL");
        sql.append(", ");
        sql.append("talkDetails").append(" ").append("BLOB").append(" ").append("NOT NULL");
        sql.append(" );");

        try {
            db.execSQL(sql.toString());
            created = true;
        } catch (SQLException ignored) {
        }

        return created;
    }

    /**
     * 查询聊天列表表中的对应chatData
     */
    public static ChatData findTalk(Context context, String userId, String talkId) {
        ChatData retVal = null;
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(talkId)) {
            StringBuilder where = buildWhere(userId, talkId);
            Cursor c = WebimProvider.getInstance().query(talkUri, null, where.toString(), null, null);
            if (c != null) {
                if (c.getCount() > 0) {
                    c.moveToFirst();
                    int talkDetailsIdx = c.getColumnIndex("talkDetails");
                    retVal = deserialize(c.getBlob(talkDetailsIdx));
                }
                c.close();
            }
        }
        return retVal;
    }

    /**
     * 生成查询条件语句
     */
    public static StringBuilder buildWhere(String userId, String talkId) {
        StringBuilder where = new StringBuilder();
        where.append("userId").append(" = ").append("'").append(userId).append("'").append(" AND ").append("talkId")
                .append(" = ").append("'").append(talkId).append("'");
        return where;
    }

    /***
     * <pre>
     * 反序列化
     * </pre>
     *
     * @param bytes
     *            序列化的字节数据
     * @return 为ChatData类型的对象，数据为空时返回null
     */
    private static ChatData deserialize(byte[] bytes) {
        ChatData retval = null;
        if (bytes != null && bytes.length > 0) {
            retval = (ChatData) (DisplayUtil.deserialize(bytes));
        }

        return retval;
    }

    /***
     * <pre>
     * 查询所有的聊天表对象
     * </pre>
     */
    public static Vector<ChatData> findTalksByUser(Context context, String userId) {
        StringBuilder where = new StringBuilder();
        where.append("userId").append(" = ").append("'").append(userId).append("'");
        return queryTalks(where);
    }

    /**
     * 根据不同的条件查询所有的聊天表
     */

    private static Vector<ChatData> queryTalks(StringBuilder where) {
        Vector<ChatData> talks = null;

        String whereStr = where != null && !TextUtils.isEmpty(where) ? where.toString() : null;
        Cursor cursor = WebimProvider.getInstance().query(talkUri, null, whereStr, null, null);
        if (cursor != null && cursor.getCount() > 0) {
            int talkDetailsIdx = cursor.getColumnIndex("talkDetails");
            int msgNewCountIdx = cursor.getColumnIndex("msgNewCount");
            int contractNameIdx = cursor.getColumnIndex("contractName");

            talks = new Vector<ChatData>();

            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                ChatData talk = deserialize(cursor.getBlob(talkDetailsIdx));
                if (talk != null) {
                    talk.newCount = cursor.getInt(msgNewCountIdx);
                    talk.title = cursor.getString(contractNameIdx);
                    talks.add(talk);
                }
                cursor.moveToNext();
            }
        }

        if (cursor != null) {
            cursor.close();
        }

        return talks;
    }

    /**
     * 生成聊天列表表的数据，聊天对象序列化后存入talkDetails
     */
    public static ContentValues toValues(Context context, String userId, ChatData chatData) {
        ContentValues values = new ContentValues();
        if (!TextUtils.isEmpty(userId)) {
            values.put("userId", userId);
            if (chatData != null) {
                values.put("fromUserId", chatData.getPeerId(context));
                values.put("talkId", chatData.getSessionId(context));
                values.put("msgNewCount", Integer.valueOf(chatData.newCount));
                values.put("contractName", chatData.title);
                values.put("talkDetails", DisplayUtil.serialize(chatData));
            }
        }

        return values;
    }

    public static ContentValues msgCountValues(final int msgNewCount) {
        ContentValues values = new ContentValues();
        values.put("msgNewCount", Integer.valueOf(msgNewCount));
        return values;
    }

    public static ContentValues contractNameValues(final String name) {
        ContentValues values = new ContentValues();
        values.put("contractName", name);
        return values;
    }
}
