/*
 * Prepares and reads the city database. initDatabase copies the bundled ganji.db asset into the
 * app's private sql directory when the stored version differs from the expected one, then reopens
 * the shared handle held by CityDatabase. queryCity reads rows of the city table through that
 * handle, so initDatabase should run first.
 */
package com.oblalor.android.data.city;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;

import com.oblalor.android.lib.debug.StreamUtils;

import java.io.File;
import java.io.InputStream;

public final class CityDao {
	private static final String FILE_NAME = "sql";

	private static final String PREFERENCE_NAME = "dbInfor";

	/**
	 * Written to preferences after a copy succeeds; any other stored value, including the -1
	 * default, makes initDatabase copy the asset again.
	 */
	private static final int DATABASE_VERSION_4_0 = 9;

	private static final String TABLE_NAME_CITY = "city";

	private static final String DATABASE_NAME = "ganji.db";

	// 初始化数据库
	public final static void initDatabase(Context context) {
		final SharedPreferences sharedPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		final int databaseVersion = sharedPreferences.getInt("DBVersion", -1);
		if (databaseVersion != DATABASE_VERSION_4_0) {
			// 版本不符时从assets复制数据库文件
			try {
				final InputStream is = context.getAssets().open(DATABASE_NAME);
				final File path = context.getDir(FILE_NAME, Context.MODE_PRIVATE);
				final String filename = path.getAbsolutePath() + File.separator + DATABASE_NAME;
				StreamUtils.writeToFile(is, filename);
				// Recorded only after the write returns, so a failed copy leaves the old version
				// in place and is tried again on the next call.
				sharedPreferences.edit().putInt("DBVersion", DATABASE_VERSION_4_0).commit();
			} catch (Exception ex) {
			}
		}
		new CityDatabase();
		// Closes any handle opened before the copy and opens the copied file, so later queries
		// read it.
		CityDatabase.openDatabase();
	}

	public static final CityInfo queryCity(final String cityId) {
		CityInfo cityInfo = null;
		try {
			String where = null;
			String[] whereArgs = null;
			if ((cityId != null) && (cityId.length() > 0)) {
				where = "city_id = ?";
				whereArgs = new String[] { cityId };
			}
			// Without a cityId there is no filter, so the row with the lowest display_order comes
			// first.
			final Cursor cursor = CityDatabase.getDatabase().query(TABLE_NAME_CITY, null, where, whereArgs, null, null, "display_order ASC");
			if (cursor.moveToNext()) {
				cityInfo = new CityInfo();
				cityInfo.cityId = cursor.getString(0);
				cityInfo.code = cursor.getString(1);
				cityInfo.cityName = cursor.getString(2);
				cityInfo.displayOrder = cursor.getInt(3);
				// The province number is the part of code before the first '-', e.g. code 12-3
				// gives 12; columns are read by position, so the table's column order matters.
				cityInfo.provinceId = Integer.parseInt(cityInfo.code.substring(0, cityInfo.code.indexOf("-")));
				cityInfo.spell = cursor.getString(4);
				cityInfo.priority = cursor.getInt(5);
			}

			cursor.close();
		} catch (final Exception ex) {
		}
		return cityInfo;
	}

}
