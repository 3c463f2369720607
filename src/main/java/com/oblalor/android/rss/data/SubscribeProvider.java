/*
 * A singleton that works like a content provider over the database opened by SubscribeDbHelper,
 * routing insert, query, update and delete by URI to the broadcastAction, subscriber or post
 * table. Each table has a collection URI and an item URI ending in a numeric id; item URIs get an
 * "_id = n" clause from appendIdSelection and then fall through into the collection case. insert
 * does an upsert for broadcastAction (keyed by action) and post (keyed by identifier) by querying
 * first and updating the row it finds, while subscriber rows are inserted with no duplicate check.
 * Successful writes call notifyChange on the affected URI, and query cursors register for their
 * URI so they see those notifications; caught failures come back as null or -1.
 */
package com.oblalor.android.rss.data;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.oblalor.android.AppConfig;
import com.oblalor.android.ClientApplication;

public final class SubscribeProvider
{
  /**
   * Not final, but uriMatcher and contentUri are built from it when the class initialises, so
   * reassigning it later leaves both on the old value.
   */
  public static String authority                 = AppConfig.packageName + ".provider.life.subscribe";

  // 统一URI
  private static final UriMatcher uriMatcher     = new UriMatcher(UriMatcher.NO_MATCH);

  /**
   * Table paths go after this base, e.g. contentUri plus "/post/7" addresses row 7 of post.
   */
  public static final Uri         contentUri     = Uri.parse("content://" + authority);

  // 匹配类型(唯一)
  private static final int        TYPE_ONE       = 1;

  private static final int        TYPE_ONE_ID    = 2;

  private static final int        TYPE_THREE     = 3;

  private static final int        TYPE_THREE_ID  = 4;

  private static final int        TYPE_FIVE      = 5;

  private static final int        TYPE_FIVE_ID   = 6;

  /**
   * Each table gets a collection path and a "/#" path that matches only a numeric last segment;
   * each odd constant is a collection and the even one after it is its item form, and a URI
   * matching neither gets NO_MATCH, which no case handles.
   */
  static
  {
    uriMatcher.addURI(authority, "broadcastAction", TYPE_ONE); // table
    uriMatcher.addURI(authority, "broadcastAction" + "/#",
        TYPE_ONE_ID); // id
    uriMatcher.addURI(authority, "subscriber", TYPE_THREE);
    uriMatcher.addURI(authority, "subscriber" + "/#",
        TYPE_THREE_ID);
    uriMatcher.addURI(authority, "post", TYPE_FIVE);
    uriMatcher.addURI(authority, "post" + "/#", TYPE_FIVE_ID);
  }

  /**
   * Created once in the constructor and closed and cleared in finalize.
   */
  private SubscribeDbHelper            dbHelper;

  private Context                 context;

  private static SubscribeProvider instance      = null;

  /**
   * 单件模式
   */
  private SubscribeProvider(Context context)
  {
    this.context = context;

    // 创建数据库
    if (dbHelper != null)
    {
      dbHelper.close();
    }

    // The database file is not opened here; the first getWritableDatabase call creates or upgrades
    // it through the helper.
    dbHelper = new SubscribeDbHelper(this, this.context);
  }

  /**
   * Synchronized so concurrent first calls build only one instance, which takes its Context from
   * ClientApplication.getInstance().
   */
  public static synchronized SubscribeProvider getInstance() {
    if (instance == null) {
      instance = new SubscribeProvider(ClientApplication.getInstance());
    }

    return instance;
  }

  public final SubscribeDbHelper getDbHelper() {
    return dbHelper;
  }

  /**
   * Only collection URIs are handled; an item URI or unknown URI falls to default and returns
   * null. The result is uri with the new or updated row id appended, or null when nothing was
   * written or an exception was caught.
   */
  public final Uri insert(Uri uri, ContentValues values)
  {
    // Starts at -1 so every failure path leaves it non-positive; db.insert also returns -1 on
    // error.
    long rowId = -1;

    // 匹配目录或者id
    int type = uriMatcher.match(uri);

    // 获取数据库
    SQLiteDatabase db = dbHelper.getWritableDatabase();

    // Holds the "column = 'value'" lookup clause shared by the broadcastAction and post branches.
    StringBuilder insertStringBuilder = new StringBuilder();

    // 获取时间
    long nowTime = System.currentTimeMillis();

    switch (type)
    {
      case TYPE_ONE:
        try
        {
          // action 唯一键
          String action = values.getAsString("action");

          // 如果 action 字段有值
          if (!TextUtils.isEmpty(action))
          {
            // sqlEscapeString wraps the value in single quotes and doubles inner ones, e.g. it's
            // becomes 'it''s', so it can sit directly in the selection.
            insertStringBuilder
            .append("action")
            .append(" = ")
            .append(DatabaseUtils.sqlEscapeString(action));

            StringBuilder selectionSb = new StringBuilder();

            // 构造selection，查询表是否已经存储了相同的 action 字段
            selectionSb.append(insertStringBuilder.toString());

            String selection = selectionSb.toString();

            // 在表中查找是否含有记录，调用 query 方法使用上面构造的 selection 作为参数
            String[] projection = new String[] {
              BaseColumns._ID,
              "action", 
            };

            // This calls the class's own query with the same collection URI, which passes no
            // selectionArgs, so the value must be inlined as above.
            Cursor cursor = query(uri, projection, selection, null, null);

            // 如果该表中已经存在此 action
            if (cursor != null && cursor.getCount() > 0)
            {
              // 先获取 action 对应表的id
              cursor.moveToFirst();
              // Only the first matching row is used.
              int id = cursor.getInt(cursor
                  .getColumnIndex(BaseColumns._ID));

              Uri idUri = ContentUris.withAppendedId(uri, id);

              // 调用update方法，修改数据
              if (update(idUri, values, null, null) > 0)
              {
                // rowId takes the existing id only when the update changed a row; otherwise it
                // stays -1 and the result is null.
                rowId = id;
              }
            }
            else
            {
              // 添加添加时间和访问时间。
              values.put("addTime", nowTime);
              values.put("accessTime", nowTime);

              // 如果表中没有 action 字段，执行插入操作
              rowId = db.insert("broadcastAction", null,
                  values);
            }

            if (cursor != null)
            {
              cursor.close();
            }
          }
        }
        catch (Exception e)
        {
        }
        break;

      // No uniqueness check, so each call adds a row; accessTime starts at 0 here, unlike the
      // other two tables.
      case TYPE_THREE:
        try
        {
          // A null values skips the insert; in the other branches a null values throws inside the
          // try and is caught, so the result is null there too.
          if ((values != null))
          {
            // 添加时间
            values.put("addTime", nowTime);

            // 访问时间
            values.put("accessTime", 0);

            // 插入数据
            rowId = db.insert("subscriber", null, values);
          }
        }
        catch (Exception e)
        {
        }

        break;

      // Same upsert as the broadcastAction branch, keyed on identifier instead of action.
      case TYPE_FIVE:
        try
        {
          String identifier = values.getAsString("identifier");

          // 如果 identifier 字段有值
          if (!TextUtils.isEmpty(identifier))
          {
            insertStringBuilder.append("identifier").append(" = ");
            insertStringBuilder.append(DatabaseUtils.sqlEscapeString(identifier));

            StringBuilder selectionSb = new StringBuilder();

            // 构造selection，查询表是否已经存储了相同的 identifier 字段
            selectionSb.append(insertStringBuilder.toString());

            String selection = selectionSb.toString();

            // 在表中查找是否含有记录，调用 query 方法使用上面构造的 selection 作为参数
            String[] projection = {
              BaseColumns._ID, 
              "identifier"
            };

            Cursor cursor = query(uri, projection, selection, null, null);

            // 如果该表中已经存在此 identifier，先获取对应表的id
            if ((cursor != null) && (cursor.getCount() > 0) && cursor.moveToFirst())
            {
              int id = cursor.getInt(cursor.getColumnIndex(BaseColumns._ID));
              Uri idUri = ContentUris.withAppendedId(uri, id);

              // 调用update方法，修改数据
              if (update(idUri, values, null, null) > 0)
              {
                rowId = id;
              }
            }
            else
            {
              // 添加添加时间和访问时间。
              values.put("addTime", nowTime);
              values.put("accessTime", nowTime);

              // 如果表中没有 identifier 字段，执行插入操作
              rowId = db.insert("post", null, values);
            }

            if (cursor != null) {
              cursor.close();
            }
          }
        }
        catch (Exception e)
        {
        }

        break;

      default:
        break;
    }

    Uri resultUri = null;

    if (rowId > 0)
    {
      resultUri = ContentUris.withAppendedId(uri, rowId);

      // 在注册了该观察者内容改变的时候，会通知观察者
      context.getContentResolver().notifyChange(resultUri, null);
    }

    return resultUri;
  }

  /**
   * Returns a cursor over the matched table, or null for an unknown URI or when building the id
   * clause or running the query throws. selectionArgs is not passed to the query, so selections
   * must carry their values inline.
   */
  public final Cursor query(Uri uri, String[] projection, String selection,
      String[] selectionArgs, String sortOrder)
  {
    // 匹配目录或者id
    int type = uriMatcher.match(uri);

    // 获取数据库
    SQLiteDatabase db = dbHelper.getWritableDatabase();

    // 构造sql语句
    SQLiteQueryBuilder build = new SQLiteQueryBuilder();

    Cursor cursor = null;

    switch (type)
    {
      // No break after this block: once the id clause is added, control falls into the collection
      // case and queries the same table with the narrowed selection.
      case TYPE_ONE_ID:
        try
        {
          // 为查询增加id
          selection = appendIdSelection(uri, selection);
        }
        catch (Exception e)
        {
          return null;
        }

      case TYPE_ONE:
        try
        {
          // 设置表名
          build.setTables("broadcastAction");

          // 执行查询
          cursor = build.query(db, projection, selection, null, null, null,
              sortOrder);

          try
          {
            // The cursor registers for uri including its descendants, so a cursor from a
            // collection URI also hears notifyChange calls on its item URIs; an error here is
            // swallowed and the cursor is still returned.
            cursor.setNotificationUri(context.getContentResolver(), uri);
          }
          catch (Exception e)
          {
          }
        }
        catch (Exception e)
        {
          return null;
        }
        break;

      case TYPE_THREE_ID:
        try
        {
          selection = appendIdSelection(uri, selection);
        }
        catch (Exception e)
        {
          return null;
        }

      case TYPE_THREE:
        try
        {
          // 设置表名
          build.setTables("subscriber");

          // 执行查询
          cursor = build.query(db, projection, selection, null, null, null,
              sortOrder);

          try
          {
            // 在查询的数据中注册内容改变的uri观察者
            cursor.setNotificationUri(context.getContentResolver(), uri);
          }
          catch (Exception e)
          {
          }
        }
        catch (Exception e)
        {
          return null;
        }
        break;

      case TYPE_FIVE_ID:
        try
        {
          selection = appendIdSelection(uri, selection);
        }
        catch (Exception e)
        {
          return null;
        }

      case TYPE_FIVE:
        try
        {
          // 设置表名
          build.setTables("post");

          // 执行查询
          cursor = build.query(db, projection, selection, null, null, null,
              sortOrder);

          try
          {
            // 在查询的数据中注册内容改变的uri观察者
            cursor.setNotificationUri(context.getContentResolver(), uri);
          }
          catch (Exception e)
          {
          }
        }
        catch (Exception e)
        {
          return null;
        }

        break;
    }

    return cursor;
  }

  /**
   * Returns the number of changed rows, 0 when nothing matched, or -1 for an unknown URI or a
   * caught exception. Item URIs fall through into their collection case as in query, and
   * selectionArgs is likewise not used.
   */
  public final int update(Uri uri, ContentValues values, String selection,
      String[] selectionArgs)
  {
    // 匹配目录或者id
    int type = uriMatcher.match(uri);

    // 获取数据库
    SQLiteDatabase db = dbHelper.getWritableDatabase();

    int iUpdateRows = -1;

    switch (type)
    {
      case TYPE_ONE_ID:
        try
        {
          // 为查询增加id
          selection = appendIdSelection(uri, selection);
        }
        catch (Exception e)
        {
          // Breaking here keeps iUpdateRows at -1 and skips the update, so an id clause that
          // cannot be built never turns into an update with only the caller's selection.
          break;
        }

      case TYPE_ONE:
        try
        {
          // 执行更新
          iUpdateRows = db.update("broadcastAction", values,
              selection, null);
        }
        catch (Exception e)
        {
        }
        break;

      case TYPE_THREE_ID:
        try
        {
          // 为查询增加id
          selection = appendIdSelection(uri, selection);
        }
        catch (Exception e)
        {
          break;
        }

      case TYPE_THREE:
        try
        {
          // 执行更新
          iUpdateRows = db.update("subscriber", values, selection, null);
        }
        catch (Exception e)
        {
        }
        break;

      case TYPE_FIVE_ID:
        try
        {
          // 为查询增加id
          selection = appendIdSelection(uri, selection);
        }
        catch (Exception e)
        {
          break;
        }

      case TYPE_FIVE:
        try
        {
          // 执行更新
          iUpdateRows = db.update("post", values, selection, null);
        }
        catch (Exception e)
        {
        }
        break;
    }

    // Observers are notified on the URI that was passed in, whether collection or item.
    if (iUpdateRows > 0)
    {
      // 在注册了该观察者内容改变的时候，会通知观察者
      context.getContentResolver().notifyChange(uri, null);
    }

    return iUpdateRows;
  }

  /**
   * Same routing and return convention as update: deleted row count, 0 when nothing matched, -1
   * for an unknown URI or a caught exception.
   */
  public final int delete(Uri uri, String selection, String[] selectionArgs)
  {
    // 匹配目录或者id
    int type = uriMatcher.match(uri);

    // 获取数据库
    SQLiteDatabase db = dbHelper.getWritableDatabase();

    int iDeleteRows = -1;

    switch (type)
    {
      case TYPE_ONE_ID:
        try
        {
          // 为查询增加id
          selection = appendIdSelection(uri, selection);
        }
        catch (Exception e)
        {
          // As in update, a failed id clause leaves the count at -1 and deletes nothing.
          break;
        }

      case TYPE_ONE:
        try
        {
          // 执行删除
          iDeleteRows = db.delete("broadcastAction", selection, null);
        }
        catch (Exception e)
        {
        }
        break;

      case TYPE_THREE_ID:
        try
        {
          // 为查询增加id
          selection = appendIdSelection(uri, selection);
        }
        catch (Exception e)
        {
          break;
        }

      case TYPE_THREE:
        try
        {
          // 执行删除
          iDeleteRows = db.delete("subscriber", selection, null);
        }
        catch (Exception e)
        {
        }
        break;

      case TYPE_FIVE_ID:
        try
        {
          // 为查询增加id
          selection = appendIdSelection(uri, selection);
        }
        catch (Exception e)
        {
          break;
        }

      case TYPE_FIVE:
        try
        {
          // 执行删除
          iDeleteRows = db.delete("post", selection, null);
        }
        catch (Exception e)
        {
        }
        break;
    }

    if (iDeleteRows > 0)
    {
      // 在注册了该观察者内容改变的时候，会通知观察者
      context.getContentResolver().notifyChange(uri, null);
    }

    return iDeleteRows;
  }

  /**
   * Adds "_id = n" to the caller's selection for item URIs. Example: selection "status = 1" and
   * uri ending in /7 give "status = 1 AND _id = 7"; an empty selection gives "_id = 7". When the
   * id is not positive, e.g. /0, the caller's selection is returned unchanged, or "" if it was
   * empty.
   */
  private static String appendIdSelection(Uri uri, String selection)
  {
    StringBuilder stringBuilder = new StringBuilder();

    if (!TextUtils.isEmpty(selection))
    {
      stringBuilder.append(selection);
    }
    else
    {
      selection = null;
    }

    // parseId reads the last path segment; the "/#" pattern means it is digits, and a number too
    // large for a long throws, which the callers catch.
    Long lId = ContentUris.parseId(uri);

    if (lId != null && lId > 0)
    {
      if (selection != null)
      {
        stringBuilder.append(" AND ");
        stringBuilder.append(BaseColumns._ID);
        stringBuilder.append(" = ");
        stringBuilder.append(lId);
      }
      else
      {
        stringBuilder.append(BaseColumns._ID);
        stringBuilder.append(" = ");
        stringBuilder.append(lId);
      }
    }

    return stringBuilder.toString();
  }

  /**
   * The singleton is held in a static field, so this runs only once the instance is no longer
   * reachable; it closes the helper and clears it.
   */
  @Override
  protected final void finalize() throws Throwable
  {
    // 回收时关闭数据库
    if (dbHelper != null)
    {
      dbHelper.close();
      dbHelper = null;
    }

    super.finalize();
  }
}
