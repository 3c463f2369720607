/*
 * Holds one process-wide SQLite handle to sql/ganji.db in the app's private storage, the file
 * CityDao copies from assets. openDatabase replaces the handle and getDatabase opens it on first
 * use; the schema comes from the copied file, so the helper callbacks do nothing.
 */
package com.oblalor.android.data.city;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.oblalor.android.GJApplication;

import java.io.File;

final public class CityDatabase extends SQLiteOpenHelper {

	private static SQLiteDatabase database;

	public CityDatabase() {
		super(GJApplication.getInstance(), "ganji.db", null, 2);
	}

	public static void openDatabase() {
		if (database != null) {
			database.close();
		}
		database = SQLiteDatabase.openOrCreateDatabase(GJApplication.getInstance().getDir("sql", Context.MODE_PRIVATE).getAbsolutePath() + File.separator
				+ "ganji.db", null);
	}

	/**
	 * Synchronized so concurrent first callers open the file once.
	 */
	public synchronized static SQLiteDatabase getDatabase() {
		if (database == null) {
			database = SQLiteDatabase.openOrCreateDatabase(GJApplication.getInstance().getDir("sql", Context.MODE_PRIVATE).getAbsolutePath() + File.separator + "ganji.db", null);
		}
		return database;
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
