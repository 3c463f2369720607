/*
 * Keeps a most-recent history of up to three categories in a SQLite table. Each row holds a name,
 * a serialized data object and a save time. A single shared instance built on the application
 * context serves all callers. saveCategory deletes any row with the same name, trims the oldest
 * row once three remain, and inserts the new one. loadHistory returns the rows oldest first.
 * clearHistory empties the table in a transaction, and releaseInstance closes the helper so the
 * next getInstance opens a fresh one.
 */
package com.oblalor.android.jobs.history;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.lib.debug.DisplayUtil;

import java.util.Date;
import java.util.Vector;

/**
 * 分类历史存储db
 */
public final class CategoryHistoryDb extends SQLiteOpenHelper {
    public static CategoryHistoryDb sInstance = null;

    private CategoryHistoryDb(Context context) {
        super(context, "CategoryHistory.db", null, 1);
    }

    // 单例
    public static synchronized CategoryHistoryDb getInstance() {
        if (sInstance == null) {
            // This uses the application context, so the shared helper is not tied to any single
            // activity.
            sInstance = new CategoryHistoryDb(ClientApplication.getInstance());
        }
        return sInstance;
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // The columns are _id (INTEGER PRIMARY KEY), category_name (TEXT NOT NULL), category_data
        // (BLOB NOT NULL) and time (LONG). A failure to create the table is swallowed.
        String sql = "CREATE TABLE IF NOT EXISTS" + " " + "CategoryHistory" + " (" + "_id" + " " + "INTEGER" + " "
                + "PRIMARY KEY" + ", " + "category_name" + " " + "TEXT" + " " + "NOT NULL" + ", " + "category_data"
                + " " + "BLOB" + " " + "NOT NULL" + ", " + "time" + " " + "LONG" + " " + ");";

        try {
            db.execSQL(sql);
        } catch (SQLException e) {
            // 简单忽略
        }
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The table is dropped and rebuilt unless the old version is 1. Dropping it loses the
        // saved history.
        if (oldVersion != 1) {
            db.execSQL("DROP TABLE IF EXISTS CategoryHistory");
            onCreate(db);
        }
    }

    // 增加记录
    public final synchronized void saveCategory(String categoryName, Object categoryData) {
        // A null name or null data leaves the table untouched.
        if (categoryName == null || categoryData == null) {
            return;
        }

        int count = 0;
        boolean isNewRecord = true;
        Cursor cursor = null;
        HistoryRecord earlierHistory = null;

        // 先查询是否已存在该分类
        String[] cat_nameColumns = {"category_name"};
        String where = "category_name = ?";
        cursor = getWritableDatabase().query("CategoryHistory", cat_nameColumns, where,
                new String[] {categoryName}, null, null, null);
        isNewRecord = (cursor != null && cursor.getCount() > 0) ? false : true;
        cursor.close();
        cursor = null;

        // Deleting the old row first means a saved-again category goes back in with a new time, so
        // it moves to the newest place.
        if (!isNewRecord) {
            // 更新
            where = "category_name = ?";
            getWritableDatabase().delete("CategoryHistory", where, new String[] {categoryName});
        }

        // 查询db中记录个数
        cat_nameColumns = new String[] {"category_name"};
        cursor = getWritableDatabase().query("CategoryHistory", cat_nameColumns, null, null, null, null, null);
        count = (cursor != null) ? cursor.getCount() : 0;
        if (cursor != null) {
            cursor.close();
        }
        cursor = null;

        // 记录达到3条时,删除最早的
        if (count >= 3) {
            String[] allColumn = new String[] {"category_name", "category_data", "time"};
            // Ascending time puts the oldest row first, so the first row read is the one removed.
            cursor = getWritableDatabase().query("CategoryHistory", allColumn, null, null, null, null, "time asc");

            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    if (cursor.moveToNext()) {
                        earlierHistory = new HistoryRecord();
                        earlierHistory.categoryName = cursor.getString(0);
                        earlierHistory.categoryData = DisplayUtil.deserialize(cursor.getBlob(1));
                        earlierHistory.time = Long.valueOf(cursor.getLong(2));
                    }
                }
                cursor.close();
            }
            cursor = null;
            if (earlierHistory != null) {
                where = "time = " + earlierHistory.time;
                getWritableDatabase().delete("CategoryHistory", where, null);
            }
        }

        // 再插入
        byte[] categoryArray = DisplayUtil.serialize(categoryData);
        long time = new Date().getTime();

        ContentValues contentValues = new ContentValues();
        contentValues.put("category_name", categoryName);
        contentValues.put("category_data", categoryArray);
        contentValues.put("time", time);

        getWritableDatabase().insert("CategoryHistory", null, contentValues);
    }

    // 读取所有Category
    public final Vector loadHistory() {
        Vector allHistories = new Vector();
        HistoryRecord history = null;

        String[] allColumn = new String[] {"category_name", "category_data", "time"};
        Cursor cursor = getWritableDatabase().query("CategoryHistory", allColumn, null, null, null, null, "time asc");

        if (cursor != null) {
            if (cursor.getCount() > 0) {
                // The vector comes back oldest first. If the table is empty, it is empty.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    history = new HistoryRecord();
                    history.categoryName = cursor.getString(0);
                    history.categoryData = DisplayUtil.deserialize(cursor.getBlob(1));
                    history.time = cursor.getLong(2);
                    allHistories.add(history);
                    cursor.moveToNext();
                }
            }

            cursor.close();
        }

        return allHistories;
    }

    public final boolean clearHistory() {
        SQLiteDatabase sqliteDatabase = getWritableDatabase();
        boolean result = false;
        int count = -1;

        try {
            sqliteDatabase.beginTransaction();
            // A null where clause deletes every row and returns how many were removed. Any
            // exception skips the rest of the block and leaves the result false.
            count = sqliteDatabase.delete("CategoryHistory", null, null);
            sqliteDatabase.setTransactionSuccessful();
            result = (count >= 0) ? true : false;
        } catch (Exception e) {

        } finally {
            sqliteDatabase.endTransaction();
        }

        return result;
    }

    // 关闭数据库
    public static void releaseInstance() {
        try {
            // If no instance exists, the thrown exception is swallowed, and the field is still set
            // to null.
            sInstance.close();
        } catch (Exception e) {

        }
        sInstance = null;
    }

}
