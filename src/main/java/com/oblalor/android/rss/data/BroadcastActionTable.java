/*
 * Defines the broadcastAction table and converts between its rows and BroadcastAction objects.
 * Rows are written from ContentValues built here and read back through the SubscribeProvider
 * singleton, so the provider instance must be available before either query runs. Both queries
 * return null, not an empty result, when nothing matches, and both close their cursor before
 * returning.
 */
package com.oblalor.android.rss.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.ArrayList;

public final class BroadcastActionTable {
    /**
     * Content URI for this table: the provider's base URI with broadcastAction appended.
     */
    public static final Uri contentUri = Uri.withAppendedPath(SubscribeProvider.contentUri, "broadcastAction");

    public static void createTable(SQLiteDatabase db) {
        StringBuilder sb = new StringBuilder()
                .append("CREATE TABLE IF NOT EXISTS").append(" ").append("broadcastAction")
                .append(" (")
                .append("_id").append(" ").append("INTEGER").append(" ").append("PRIMARY KEY")
                .append(", ").append("action").append(" ").append("TEXT").append(" ").append("NOT NULL")
                .append(", ").append("isUsed").append(" ").append("INTEGER").append(" ").append("NOT NULL")
                .append(" ").append("DEFAULT").append(" ").append(0)
                .append(", ").append("addTime").append(" ").append("LONG")
                .append(", ").append("accessTime").append(" ").append("LONG")
                .append(" );");
        // IF NOT EXISTS makes repeated calls harmless. Any SQLException is swallowed, so a failed
        // creation is not reported here.
        try {
            db.execSQL(sb.toString());
        } catch (SQLException e) {
        }
    }

    /**
     * Only action and isUsed are written; id, addTime and accessTime are left out. A null action
     * leaves that column unset, and a null input returns null.
     */
    public static ContentValues toContentValues(BroadcastAction action) {
        if (action == null) {
            return null;
        }
        ContentValues cv = new ContentValues();
        if (action.action != null) {
            cv.put("action", action.action);
        }
        cv.put("isUsed", action.used ? 1 : 0);
        return cv;
    }

    /**
     * Reads every row into a list in cursor order. Returns null when the table is empty or the
     * query yields no cursor.
     */
    public static ArrayList queryAll(String tag) {
        Cursor cur = SubscribeProvider.getInstance().query(contentUri, null, null, null, null);
        ArrayList<BroadcastAction> actions = null;
        if (cur != null && cur.getCount() > 0) {
            actions = new ArrayList<BroadcastAction>();
            int id_col = cur.getColumnIndex("_id");
            int action_col = cur.getColumnIndex("action");
            int used_col = cur.getColumnIndex("isUsed");
            int addtime_col = cur.getColumnIndex("addTime");
            int accesstime_col = cur.getColumnIndex("accessTime");
            BroadcastAction broadcastAction = null;
            cur.moveToFirst();
            while (!cur.isAfterLast()) {
                broadcastAction = new BroadcastAction();
                broadcastAction.id = cur.getInt(id_col);
                broadcastAction.action = cur.getString(action_col);
                // isUsed reads as true only when it is stored as 1; any other value gives false.
                broadcastAction.used = (cur.getInt(used_col) == 1);
                broadcastAction.addTime = Long.valueOf(cur.getLong(addtime_col));
                broadcastAction.accessTime = Long.valueOf(cur.getLong(accesstime_col));
                actions.add(broadcastAction);
                cur.moveToNext();
            }
        }
        if (cur != null) {
            cur.close();
        }
        return actions;
    }

    /**
     * Returns the first row whose isUsed is 0, in the provider's default order, or null when there
     * is no such row.
     */
    public static BroadcastAction queryFirstUnused(boolean random) {
        Cursor cur;
        // The selection built here is the literal text isUsed = 0.
        StringBuilder sb = new StringBuilder().append("isUsed").append(" = ").append(0);
        cur = SubscribeProvider.getInstance().query(contentUri, null, sb.toString(), null, null);
        BroadcastAction broadcastAction = null;
        if (cur != null && cur.getCount() > 0) {
            cur.moveToFirst();
            int id_col = cur.getColumnIndex("_id");
            int action_col = cur.getColumnIndex("action");
            int used_col = cur.getColumnIndex("isUsed");
            int addtime_col = cur.getColumnIndex("addTime");
            int accesstime_col = cur.getColumnIndex("accessTime");
            broadcastAction = new BroadcastAction();
            broadcastAction.id = cur.getInt(id_col);
            broadcastAction.action = cur.getString(action_col);
            broadcastAction.used = (cur.getInt(used_col) == 1);
            broadcastAction.addTime = Long.valueOf(cur.getLong(addtime_col));
            broadcastAction.accessTime = Long.valueOf(cur.getLong(accesstime_col));
        }
        if (cur != null) {
            cur.close();
        }
        return broadcastAction;
    }
}
