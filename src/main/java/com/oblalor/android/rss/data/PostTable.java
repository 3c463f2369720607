/*
 * Stores fetched posts and reads them back as SubscribeItem objects through the SubscribeProvider
 * singleton. Writes go through ContentValues whose column names differ from the field names. Reads
 * build a selection, either by subscriber or by the new flag, add an optional addTime sort, and
 * turn the cursor into a list or a count.
 */
package com.oblalor.android.rss.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public final class PostTable {
    public static final Uri contentUri = Uri.withAppendedPath(SubscribeProvider.contentUri, "post");

    public static void createTable(SQLiteDatabase db) {
        StringBuilder sb = new StringBuilder()
                .append("CREATE TABLE IF NOT EXISTS").append(" ").append("post")
                .append(" (")
                .append("_id").append(" ").append("INTEGER").append(" ").append("PRIMARY KEY")
                .append(", ").append("identifier").append(" ").append("TEXT").append(" ").append("NOT NULL")
                .append(", ").append("postID").append(" ").append("TEXT").append(" ").append("NOT NULL")
                .append(", ").append("subscriber").append(" ").append("TEXT").append(" ").append("NOT NULL")
                .append(", ").append("isNew").append(" ").append("INTEGER").append(" ").append("NOT NULL")
                .append(" ").append("DEFAULT").append(" ").append(0)
                .append(", ").append("isReaded").append(" ").append("INTEGER").append(" ").append("NOT NULL")
                .append(" ").append("DEFAULT").append(" ").append(0)
                .append(", ").append("isDetail").append(" ").append("INTEGER").append(" ").append("NOT NULL")
                .append(" ").append("DEFAULT").append(" ").append(0)
                .append(", ").append("addTime").append(" ").append("LONG")
                .append(", ").append("accessTime").append(" ").append("LONG")
                .append(" );");
        // A failure is swallowed, and IF NOT EXISTS leaves an existing table and its rows
        // untouched.
        try {
            db.execSQL(sb.toString());
        } catch (SQLException e) {
        }
    }

    /**
     * Fields map to columns as follows: key to identifier, action to postID, identifier to
     * subscriber, subscribed to isNew, read to isReaded, and enabled to isDetail. Null string
     * fields are left out, and the three flags are always written as 1 or 0.
     */
    public static ContentValues toContentValues(SubscribeItem item) {
        ContentValues cv = new ContentValues();
        if (item.key != null) {
            cv.put("identifier", item.key);
        }
        if (item.action != null) {
            cv.put("postID", item.action);
        }
        if (item.identifier != null) {
            cv.put("subscriber", item.identifier);
        }
        cv.put("isNew", item.subscribed ? 1 : 0);
        cv.put("isReaded", item.read ? 1 : 0);
        cv.put("isDetail", item.enabled ? 1 : 0);
        return cv;
    }

    /**
     * A null or empty subscriber counts new posts across all subscribers.
     */
    public static int countNew(String subscriber) {
        StringBuilder sb = new StringBuilder();
        // sqlEscapeString quotes the value and doubles inner quotes, so a subscriber ab gives the
        // selection subscriber = 'ab' AND isNew = 1.
        if (subscriber != null && subscriber.length() > 0) {
            sb.append("subscriber").append(" = ")
                    .append(DatabaseUtils.sqlEscapeString(subscriber))
                    .append(" AND ");
        }
        sb.append("isNew").append(" = ").append(1);
        String where = sb.length() > 0 ? sb.toString() : null;
        // The count is the cursor's row count; a null cursor gives 0.
        Cursor cur = SubscribeProvider.getInstance().query(contentUri, null, where, null, null);
        int count = 0;
        if (cur != null) {
            count = cur.getCount();
            cur.close();
        }
        return count;
    }

    /**
     * String.valueOf turns a null subscriber into the text null, so the query matches rows holding
     * that word rather than all rows. An empty sortBy leaves the provider's default order.
     */
    public static List queryBySubscriber(Context context, String subscriber, String sortBy) {
        StringBuilder where = new StringBuilder()
                .append("subscriber").append(" = ").append(DatabaseUtils.sqlEscapeString(String.valueOf(subscriber)));
        StringBuilder sort = new StringBuilder();
        if (!TextUtils.isEmpty(sortBy)) {
            sort.append(sortBy);
        }
        return queryPosts(where, sort);
    }

    /**
     * Empty builders become null, so the provider applies no selection or no ordering. Returns
     * null, not an empty list, when nothing matches.
     */
    private static List queryPosts(StringBuilder where, StringBuilder sort) {
        String whereStr;
        String sortStr;
        Cursor cur;
        SubscribeProvider dbHelper = SubscribeProvider.getInstance();
        if (where == null || TextUtils.isEmpty(where)) {
            whereStr = null;
        } else {
            whereStr = where.toString();
        }
        if (sort == null || TextUtils.isEmpty(sort)) {
            sortStr = null;
        } else {
            sortStr = sort.toString();
        }
        cur = dbHelper.query(contentUri, null, whereStr, null, sortStr);
        ArrayList<SubscribeItem> items = null;
        if (cur != null && cur.getCount() > 0) {
            int col_accessTime = cur.getColumnIndex("accessTime");
            int col_addTime = cur.getColumnIndex("addTime");
            int col_id = cur.getColumnIndex("_id");
            int col_isDetail = cur.getColumnIndex("isDetail");
            int col_isNew = cur.getColumnIndex("isNew");
            int col_isReaded = cur.getColumnIndex("isReaded");
            int col_postId = cur.getColumnIndex("postID");
            int col_subscriber = cur.getColumnIndex("subscriber");
            items = new ArrayList<SubscribeItem>();
            SubscribeItem item = null;
            for (cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext()) {
                // Flags come back with the same mapping toContentValues uses.
                item = new SubscribeItem(cur.getString(col_postId), cur.getString(col_subscriber));
                item.id = cur.getInt(col_id);
                item.accessTime = cur.getLong(col_accessTime);
                item.addTime = cur.getLong(col_addTime);
                item.enabled = cur.getInt(col_isDetail) == 1;
                item.subscribed = cur.getInt(col_isNew) == 1;
                item.read = cur.getInt(col_isReaded) == 1;
                items.add(item);
            }
        }
        if (cur != null) {
            cur.close();
        }
        return items;
    }

    /**
     * 0 gives addTime ASC and 1 gives addTime DESC. Any other value returns an empty builder,
     * which means no ordering.
     */
    public static StringBuilder orderClause(int orderByType) {
        StringBuilder sort = new StringBuilder();
        switch (orderByType) {
            case 0:
                sort.append("addTime").append(" ").append("ASC");
                break;
            case 1:
                sort.append("addTime").append(" ").append("DESC");
                break;
        }
        return sort;
    }
}
