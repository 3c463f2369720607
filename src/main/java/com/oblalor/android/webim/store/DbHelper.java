package com.oblalor.android.webim.store;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseCorruptException;
import android.database.sqlite.SQLiteOpenHelper;

final class DbHelper extends SQLiteOpenHelper {
    final WebimProvider provider;

    protected DbHelper(final WebimProvider provider, final Context context) {
        super(context, "webim.db", null, 3);
        this.provider = provider;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            TalkTable.createTable(db, "talkDetailTable");
            MsgTable.createTable(db, "msgsTable");
        } catch (SQLiteDatabaseCorruptException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion != 3) {
            db.execSQL("DROP TABLE IF EXISTS talkDetailTable");
            db.execSQL("DROP TABLE IF EXISTS msgsTable");
            onCreate(db);
        }
    }

}
