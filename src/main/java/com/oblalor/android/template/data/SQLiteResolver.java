/*
 * A single shared access point to the template table in saveUserData.db. getInstance lazily builds
 * one instance around an SQLiteHelper, and insert, update, delete and query each get the database
 * from that helper. insert acts as an upsert keyed on attrName, category and microCategory. The
 * write methods close the database before returning, while query leaves it open for the Cursor it
 * returns.
 */
package com.oblalor.android.template.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 数据操作类
 * 
 */
public class SQLiteResolver {

    private SQLiteHelper mSQLiteHelper = null;
    private static final String DATABASE_NAME = "saveUserData.db";
    /**
     * Passed to SQLiteHelper; raising it makes the helper run onUpgrade on existing databases.
     */
    private static final int DATABASE_VERSION = 1;
    /**
     * Matches the version at which SQLiteHelper.onUpgrade keeps existing rows.
     */
    private static final int DB_VERSION_NOP_UPGRADE_TO = 50;
    private static SQLiteResolver INSTANCE = null;

    private SQLiteResolver(Context context) {
        if (context == null) {
            throw (new IllegalArgumentException("Context must not be null"));
        }
        mSQLiteHelper = new SQLiteHelper(this, context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Only the Context from the first call is used; later calls ignore their argument and return
     * the same instance.
     */
    public static SQLiteResolver getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new SQLiteResolver(context);
        }
        return INSTANCE;
    }

    /**
     * 插入；同名属性已存在时改为更新
     * 
     * @param values
     *            要写入的数据
     * @return
     */
    public long insert(ContentValues values) {

        SQLiteDatabase db = mSQLiteHelper.getWritableDatabase();

        long result = 0l;
        // values must contain category and microCategory, or unboxing the null Integer throws
        // NullPointerException.
        int category = values.getAsInteger("category");
        int microCategory = values.getAsInteger("microCategory");
        String selection = "attrName = ? AND category = ? AND microCategory = ?;";
        // A missing attrName is turned into the text "null" by String.valueOf and matched as that
        // literal.
        String[] selectionArgs = new String[] { String.valueOf(values.getAsString("attrName")),
                String.valueOf(category), String.valueOf(microCategory) };
        Cursor cursor = query(null, selection, selectionArgs, null);
        // No matching row leads to a plain insert, which returns the new row id, or -1 if the
        // insert fails. Otherwise the row is updated and the result is the number of rows changed,
        // for example 1 for a single match.
        if (cursor.getCount() <= 0) {
            result = db.insert("template", null, values);
        } else {
            result = update(values, selection, selectionArgs);
        }
        cursor.close();
        cursor = null;
        db.close();
        db = null;
        return result;
    }

    /**
     * 删除数据
     */
    public int delete(String where, final String[] whereArgs) {
        SQLiteDatabase db = mSQLiteHelper.getWritableDatabase();
        int result = db.delete("template", where, whereArgs);
        db.close();
        db = null;
        return result;
    }

    /**
     * 更新
     */
    public int update(final ContentValues values, final String where, final String[] whereArgs) {

        SQLiteDatabase db = mSQLiteHelper.getWritableDatabase();
        int result = 0;
        result = db.update("template", values, where, whereArgs);
        db.close();
        db = null;
        return result;
    }

    /**
     * 查询
     */
    public Cursor query(final String[] projection, final String where, final String[] whereArgs, final String sortOrder) {
        SQLiteDatabase db = mSQLiteHelper.getWritableDatabase();
        // The caller must close the returned Cursor; the database stays open here because the
        // Cursor reads from it.
        return db.query("template", projection, where, whereArgs, null, null, sortOrder);
    }
}
