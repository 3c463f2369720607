/*
 * Keeps filter and search history in one local SQLite database with two tables, reached through a
 * lazily built shared instance. Adding to either table first deletes any matching older row, then
 * inserts with the current time, so a repeated entry moves to the top. The getters read rows back
 * newest first, into FilterHistoryItem or SearchHistoryItem objects. Search history is also capped
 * at SearchHistoryItem.maxCount rows by dropping the oldest before each insert. The add methods
 * are synchronized on the instance, so checks and writes from different threads don't interleave.
 */
package com.oblalor.android.history;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.data.model2.CategoryNode;
import com.oblalor.android.lib.debug.DisplayUtil;
import com.oblalor.android.lib.debug.StorageUtil;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

/**
 * 数据库工具类，便于查找历史记录
 */
public final class HistoryDatabase extends SQLiteOpenHelper {

    /**
     * Shared instance; getInstance builds it on first use.
     */
    public static HistoryDatabase instance = null;

    private HistoryDatabase(Context context) {
        // Database file "History.db" at schema version 1; a version change triggers onUpgrade.
        super(context, "History.db", null, 1);
    }

    public static synchronized HistoryDatabase getInstance() {
        if (instance == null) {
            // The application context is used, so the helper doesn't hold onto any activity.
            instance = new HistoryDatabase(ClientApplication.getInstance());
        }
        return instance;
    }

    /**
     * 数据库被创建的时 的回调方法
     */
    @Override
    public final void onCreate(SQLiteDatabase db) {

        // The FilterHistory schema stores appliedFilters as a serialized map BLOB that may not be
        // null, plus a millisecond time used for ordering.
        StringBuilder sql = new StringBuilder();
        sql.append("CREATE TABLE IF NOT EXISTS").append(" ");
        sql.append("FilterHistory").append(" ");
        sql.append("(");
        sql.append("_id").append(" ").append("INTEGER").append(" ").append("PRIMARY KEY")
                .append(", ");
        sql.append("categoryId").append(" ").append("INTEGER").append(", ");
        sql.append("subCategoryId").append(" ").append("INTEGER").append(", ");
        sql.append("subCategoryName").append(" ").append("TEXT").append(", ");
        sql.append("cityId").append(" ").append("TEXT").append(", ");
        sql.append("cityName").append(" ").append("TEXT").append(", ");
        sql.append("appliedFilters").append(" ").append("BLOB").append(" ").append("NOT NULL")
                .append(", ");
        sql.append("time").append(" ").append("LONG").append(" ");
        sql.append(")").append(";");
        // An SQL error is swallowed, so a failure creating one table doesn't stop creating the
        // other.
        try {
            db.execSQL(sql.toString());
        } catch (SQLException e) {
        }

        sql = new StringBuilder();
        sql.append("CREATE TABLE IF NOT EXISTS").append(" ");
        sql.append("SearchHistory").append(" ");
        sql.append("(");
        sql.append("_id").append(" ").append("INTEGER").append(" ").append("PRIMARY KEY")
                .append(", ");
        sql.append("categoryId").append(" ").append("INTEGER").append(", ");
        sql.append("keyword").append(" ").append("TEXT").append(", ");
        sql.append("time").append(" ").append("LONG").append(" ");
        sql.append(")").append(";");
        try {
            db.execSQL(sql.toString());
        } catch (SQLException e) {
        }
    }

    /**
     * 数据库更新的时 的回调方法
     */
    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // With version fixed at 1, this runs only when upgrading from some other version, and then
        // both tables are dropped and rebuilt, losing their rows.
        if (oldVersion != 1) {
            db.execSQL("DROP TABLE IF EXISTS FilterHistory");
            db.execSQL("DROP TABLE IF EXISTS SearchHistory");
            onCreate(db);
        }
    }

    /**
     * 添加一条筛选历史记录
     */
    public final synchronized void addFilterHistory(Context c, FilterHistoryItem filterItem) {
        // 若以前历史记录中已经有一条一样的categoryId和subCategoryId，就删除那条
        int categoryId = filterItem.categoryId;
        // String.valueOf turns a null subCategoryId into the text "null" for the query arguments.
        String subCategoryId = filterItem.subCategoryId;

        // 先查询有没有 categoryId and subCategoryId 对应的数据
        String[] columns = new String[] {
            "categoryid",
        };

        String selection = "categoryid=? and subCategoryId=?";
        String[] selectionArgs = new String[] {
                String.valueOf(categoryId), String.valueOf(subCategoryId)
        };

        // Only whether a row exists matters, so a single column is fetched and just the cursor's
        // count is read.
        Cursor cursor = this.getWritableDatabase().query("FilterHistory",
                columns,
                selection,
                selectionArgs,
                null,
                null,
                null);

        boolean haveTheSameData = false;
        if (cursor != null) {
            haveTheSameData = cursor.getCount() > 0;
            cursor.close();
        }

        // 如果有和前端一致 categoryId and subCategoryId 记录
        // 就删除
        if (haveTheSameData) {
            String whereClause = "categoryId=? and subCategoryId=?";
            String[] whereArgs = new String[] {
                    String.valueOf(filterItem.categoryId), String.valueOf(filterItem.subCategoryId)
            };
            // Deleting the old row lets the insert below stand as the newest entry for this
            // category pair.
            this.getWritableDatabase().delete("FilterHistory", whereClause, whereArgs);
        }

        // 保存筛选历史数据
        ContentValues values = new ContentValues();
        values.put("categoryId", filterItem.categoryId);
        // 分类14 的 subCategoryId 取自 majorScriptIndex 筛选项
        if (filterItem.categoryId == 14
                && filterItem.filters != null) {
            CategoryNode node = (CategoryNode) filterItem.filters.get("majorScriptIndex");
            filterItem.subCategoryId = node == null ? "-1" : node.value;
        }
        values.put("subCategoryId", filterItem.subCategoryId);
        values.put("subCategoryName", filterItem.subCategoryName);
        values.put("cityId", filterItem.cityId);
        values.put("cityName", filterItem.cityName);
        // The filter map is stored as bytes; getFilterHistories reverses this with
        // DisplayUtil.deserialize.
        values.put("appliedFilters", DisplayUtil.serialize(filterItem.filters));
        values.put("time", (new Date()).getTime());

        this.getWritableDatabase().insert("FilterHistory", null, values);
    }

    /**
     * 获取所有筛选历史信息
     * 
     * @return 所有历史信息
     */
    public final Vector getFilterHistories() {
        Vector filterHistoryItems = new Vector();
        String[] columns = new String[] {
                "categoryId", "subCategoryId", "subCategoryName", "cityId", "cityName",
                "appliedFilters"
        };

        // Rows come back newest first because they are ordered by time descending.
        Cursor cursor = this.getWritableDatabase().query("FilterHistory",
                columns,
                null,
                null,
                null,
                null,
                "time desc");

        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    FilterHistoryItem item = new FilterHistoryItem();
                    item.categoryId = cursor.getInt(0);
                    // Category 14 rows are read back with subCategoryId "-1000", not the stored
                    // value.
                    if (item.categoryId == 14) {
                        item.subCategoryId = "-1000";
                    } else {
                        item.subCategoryId = cursor.getString(1);
                    }
                    item.subCategoryName = cursor.getString(2);
                    item.cityId = cursor.getString(3);
                    item.cityName = cursor.getString(4);
                    item.filters = (HashMap) DisplayUtil.deserialize(cursor.getBlob(5));

                    filterHistoryItems.add(item);

                    cursor.moveToNext();
                }
            }
            cursor.close();
        }
        return filterHistoryItems;
    }

    public final boolean clearFilterHistory(Context context) {
        // Removes a private "history" directory along with every FilterHistory row.
        String path = context.getDir("history", 0).getAbsolutePath();
        File file = new File(path);
        if (file.exists()) {
            StorageUtil.deleteQuietly(file);
        }
        // delete returns a row count, which is zero or more whenever it completes, so this reports
        // true unless an exception is thrown.
        return this.getWritableDatabase().delete("FilterHistory", null, null) >= 0;
    }

    /**
     * 添加一条搜索历史信息
     * 
     * @param categoryId
     * @param keyword
     */
    public final synchronized void addSearchHistory(int categoryId, String keyword) {

        // 若以前历史记录中已经有了一条和参数一样的keyword记录，那么删除旧记
        String[] columns = new String[] {
            "categoryId",
        };

        // Duplicates are found by keyword alone, so searching the same word in another category
        // replaces the old row.
        String selection = "keyword=?";
        String[] selectionArgs = new String[] {
            String.valueOf(keyword)
        };
        // 从数据库中取值
        Cursor cursor = this.getWritableDatabase().query("SearchHistory",
                columns,
                selection,
                selectionArgs,
                null,
                null,
                null);

        // close below is called even when the cursor is null.
        boolean haveTheSameData = cursor != null && cursor.getCount() > 0;
        cursor.close();

        if (haveTheSameData) {
            String whereClause = "keyword = ?";
            this.getWritableDatabase().delete("SearchHistory", whereClause, selectionArgs);
        }

        // 记录条数达到 SearchHistoryItem.maxCount 时删除最旧的一条
        String[] countColumns = new String[] {
            "categoryId"
        };

        Cursor countCursor = this.getWritableDatabase().query("SearchHistory",
                countColumns,
                null,
                null,
                null,
                null,
                null);

        int count = 0;
        if (countCursor != null) {
            count = countCursor.getCount();
            countCursor.close();
        }

        // With maxCount 50 and 50 rows already stored, the oldest is removed before inserting,
        // leaving 50.
        if (count >= SearchHistoryItem.maxCount) {
            String[] oldestColumns = new String[] {
                    "categoryId", "keyword", "time"
            };

            Cursor oldestCursor = this.getWritableDatabase().query("SearchHistory",
                    oldestColumns,
                    null,
                    null,
                    null,
                    null,
                    "time asc");
            SearchHistoryItem oldestItem = null;
            if (oldestCursor != null) {
                if (oldestCursor.getCount() > 0) {
                    // The first row of the time-ascending query is the oldest entry.
                    if (oldestCursor.moveToNext()) {
                        oldestItem = new SearchHistoryItem();
                        oldestItem.categoryId = oldestCursor.getInt(0);
                        oldestItem.keyword = oldestCursor.getString(1);
                        oldestItem.time = oldestCursor.getLong(2);
                    }
                }
                oldestCursor.close();
            }

            if (oldestItem != null) {// 消除时间最旧的元素
                // Every row with exactly this time is deleted, not only the one that was read.
                String whereClause = "time = " + oldestItem.time;
                this.getWritableDatabase().delete("SearchHistory", whereClause, null);
            }
        }

        // 保存搜索历史数据

        long now = (new Date()).getTime();

        ContentValues values = new ContentValues();
        values.put("categoryId", categoryId);
        values.put("keyword", keyword);
        values.put("time", now);

        this.getWritableDatabase().insert("SearchHistory", null, values);
    }

    /**
     * 获取所有搜索历史信息
     * 
     * @return 所有历史信息
     */
    public final Vector getSearchHistories() {

        // Rows are returned newest first, each becoming one SearchHistoryItem.
        Vector searchHistoryItems = new Vector();

        String[] columns = new String[] {
                "categoryId", "keyword", "time"
        };
        // 语句中invoke的getWritableDatabase是父类的方法，来连接具体的数据库
        Cursor cursor = this.getWritableDatabase().query("SearchHistory",
                columns,
                null,
                null,
                null,
                null,
                "time desc");

        if (cursor != null) {
            if (cursor.getCount() > 0) {// 判断是否存在数据
                cursor.moveToFirst();// 跳转到第一条记录
                while (!cursor.isAfterLast()) {
                    SearchHistoryItem item = new SearchHistoryItem();
                    item.categoryId = cursor.getInt(0);
                    item.keyword = cursor.getString(1);
                    item.time = cursor.getLong(2);

                    searchHistoryItems.add(item);
                    cursor.moveToNext();
                }
            }
            cursor.close();
        }

        return searchHistoryItems;
    }

    /**
     * Same return rule as clearFilterHistory: true whenever the delete completes.
     */
    public final boolean clearSearchHistory() {
        return this.getWritableDatabase().delete("SearchHistory", null, null) >= 0;
    }
}
