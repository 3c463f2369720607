/*
 * Opens the SQLite database subscribe.db at schema version 2 and creates the broadcastAction,
 * subscriber and post tables through their table classes when the file is first made. Upgrading
 * from any other version drops all three tables and rebuilds them, so stored rows are not carried
 * over.
 */
package com.oblalor.android.rss.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseCorruptException;
import android.database.sqlite.SQLiteOpenHelper;

public final class SubscribeDbHelper extends SQLiteOpenHelper
{
  private static final String NAME    = "subscribe.db";
  private static final int    VERSION = 2;

  final SubscribeProvider provider;

  protected SubscribeDbHelper(SubscribeProvider provider, Context context)
  {
    super(context, NAME, null, VERSION);
    this.provider = provider;
  }

  @Override
  public final void onCreate(SQLiteDatabase db)
  {
    try
    {
      BroadcastActionTable.createTable(db);
      SubscriberTable.createTable(db);
      PostTable.createTable(db);
    }
    catch (SQLiteDatabaseCorruptException e)
    {
    }
  }

  @Override
  public final void onUpgrade(SQLiteDatabase db, int oldVersion,
      int newVersion)
  {
    // SQLiteOpenHelper calls this only when the stored version differs from VERSION, so any older
    // database takes this path.
    if (oldVersion != VERSION)
    {
      // 删除旧表
      db.execSQL("DROP TABLE IF EXISTS subscriber");
      db.execSQL("DROP TABLE IF EXISTS post");
      db.execSQL("DROP TABLE IF EXISTS broadcastAction");

      // 创建新表
      onCreate(db);
    }
  }
}
