/*
 * Creates the template table through UserSaveDatas when the database is first created, and drops
 * and rebuilds it on most version upgrades.
 */
package com.oblalor.android.template.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 负责 template 表的创建与升级
 */
class SQLiteHelper extends SQLiteOpenHelper {
    final SQLiteResolver resolver;

    public SQLiteHelper(final SQLiteResolver resolver, final Context context, final String name, final SQLiteDatabase.CursorFactory factory, final int version) {
        super(context, name, factory, version);
        this.resolver = resolver;
    }

    @Override
    public void onCreate(final SQLiteDatabase db) {
        // A false result triggers exactly one more create attempt.
        boolean success = UserSaveDatas.createTable(db, "template");
        if (!success) {
            UserSaveDatas.createTable(db, "template");
        }
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
        if (oldVersion == newVersion) {
            // not need upgrade
        } else if (oldVersion < newVersion) {
            // An upgrade to version 50 keeps the existing table and rows. Any other higher version
            // drops and recreates the table, so saved rows are lost.
            if (newVersion == 50) {
                // we do nothing; just go on
            } else {
                // The drop and create run inside one transaction that is marked successful before
                // it ends, so both steps commit together.
                db.beginTransaction();
                UserSaveDatas.dropTable(db, "template");
                UserSaveDatas.createTable(db, "template");
                db.setTransactionSuccessful();
                db.endTransaction();
            }
        } else {
            // we do nothing
        }
    }
}
