/*
 * Keeps recommended posts in a local SQLite table of serialized blobs, each stamped with the day
 * it was saved. One shared instance, created on the first getInstance call with the application
 * context, opens a writable database at construction and reuses it for every call. Rows written by
 * saveRecommends are read back by loadRecommends only on the same device date. clearRecommends
 * removes rows of every date.
 */
package com.oblalor.android.jobs.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.oblalor.android.GJApplication;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.lib.debug.DateUtils;
import com.oblalor.android.lib.debug.DisplayUtil;

import java.util.ArrayList;

/**
 * job db帮助类
 */
public final class RecommendDbHelper extends SQLiteOpenHelper {

    /** 当前数据库版本 */
    private static final int DATABASE_VERSION = 1;

    /** 推荐数据 表名 */
    private static final String TABLE_RECOMMENDS = "recommend";

    /** 主键ID */
    private static final String KEY_ID = "_id";

    private static final String KEY_POST = "post";

    private static final String KEY_TIME = "time";

    /** recommends数据库单例 */
    private static RecommendDbHelper instance = null;

    /** 当前的数据库 */
    private SQLiteDatabase database;

    /**
     * Synchronized, so concurrent first calls create only one helper. The instance is never reset.
     */
    public static synchronized RecommendDbHelper getInstance() {
        if (instance == null) {
            instance = new RecommendDbHelper();
        }
        return instance;
    }

    private RecommendDbHelper() {
        super(GJApplication.getInstance(), "job.db", null, DATABASE_VERSION);
        // Opening the database here runs onCreate on first use of the file, so the table exists
        // before any save or load.
        database = getWritableDatabase();
    }

    @Override
    public void onCreate(final SQLiteDatabase db) {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE IF NOT EXISTS").append(" ");
        sb.append(TABLE_RECOMMENDS).append(" ");
        sb.append("(").append(KEY_ID).append(" ").append("INTEGER");
        sb.append(" ").append("PRIMARY KEY");
        sb.append(", ").append(KEY_POST).append(" ").append("BLOB");
        sb.append(" ").append("NOT NULL");
        sb.append(", ").append(KEY_TIME).append(" ").append("TEXT");
        sb.append(" ").append("NOT NULL");
        sb.append(" )");
        sb.append(";");
        try {
            db.execSQL(sb.toString());
        } catch (SQLException sqle) {
            // 建表失败时忽略
        }
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
        // 版本升级的时候
        if (oldVersion != 1) {
            // 删除表
            db.execSQL("DROP TABLE IF EXISTS" + " " + TABLE_RECOMMENDS);
            onCreate(db);
        }
    }
    
    public void saveRecommends(ArrayList recommends) {
        // One ContentValues is reused, and each put replaces the previous pair, so every insert
        // carries just the current post and today's date.
        ContentValues cv = new ContentValues();
        for (int i=0; i<recommends.size(); i++) {
            cv.put(KEY_POST, DisplayUtil.serialize(recommends.get(i)));
            cv.put(KEY_TIME, DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd"));
            database.insert(TABLE_RECOMMENDS, null, cv);
        }
    }
    
    public ArrayList loadRecommends() {
        // Matches the stored date text exactly. Rows from earlier days stay in the table but are
        // not returned, and no match gives an empty list.
        String sql = "SELECT * FROM " + TABLE_RECOMMENDS + " WHERE " + KEY_TIME + " = '" + DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd") + "'";
        Cursor cursor = database.rawQuery(sql, null);
        ArrayList recommendations = new ArrayList();
        if (cursor.moveToFirst()) {
            do {
                // Column 1 is post, because SELECT * returns columns in creation order with _id
                // first.
                PostData2 post = (PostData2) DisplayUtil.deserialize(cursor.getBlob(1));
                recommendations.add(post);
            }while(cursor.moveToNext());
        }
        cursor.close();
        return recommendations;
    }    
    
    public void clearRecommends() {
        String sql = "DELETE FROM " + TABLE_RECOMMENDS;
        database.execSQL(sql);
    }
}
