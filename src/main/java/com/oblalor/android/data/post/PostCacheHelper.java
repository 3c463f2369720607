/*
 * Opens PostCache.db for PostCache at schema version 3 and defines its single posts table. Any
 * version change drops and recreates the table, so cached posts are discarded on upgrade. The open
 * and close methods are synchronized on the helper so calls from different threads take turns.
 */
package com.oblalor.android.data.post;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class PostCacheHelper extends SQLiteOpenHelper {
	final PostCache postCache;

	public PostCacheHelper(PostCache postCache, Context context) {
		super(context, "PostCache.db", null, 3);
		this.postCache = postCache;
	}

	@Override
	public final void onCreate(SQLiteDatabase database) {
		StringBuilder sBuf = new StringBuilder();
		// Columns: an autoincrement _id, the cache_key grouping rows, two text slots of which
		// reserved1 holds the puid, and the serialized post in all_values.
		sBuf.append("CREATE TABLE posts").append("(_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT, cache_key").append(" TEXT, reserved1").append(" TEXT, reserved2").append(" TEXT, all_values").append(" BLOB);");
		database.execSQL(sBuf.toString());
	}

	@Override
	public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
		database.execSQL("DROP TABLE posts");
		StringBuilder builder = new StringBuilder();
		builder.append("CREATE TABLE posts").append("(_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT, cache_key").append(" TEXT, reserved1").append(" TEXT, reserved2").append(" TEXT, all_values").append(" BLOB);");
		database.execSQL(builder.toString());
	}

	@Override
	public final synchronized void close() {
		super.close();
	}

	@Override
	public final synchronized SQLiteDatabase getReadableDatabase() {
		return super.getReadableDatabase();
	}

	@Override
	public final synchronized SQLiteDatabase getWritableDatabase() {
		return super.getWritableDatabase();
	}

	@Override
	public final void onOpen(SQLiteDatabase database) {
		super.onOpen(database);
	}
}
