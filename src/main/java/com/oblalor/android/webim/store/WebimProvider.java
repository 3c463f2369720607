package com.oblalor.android.webim.store;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import com.oblalor.android.AppConfig;
import com.oblalor.android.GJApplication;

public final class WebimProvider {
    private final static String authority = AppConfig.packageName + ".provider.webim";
    protected final static Uri contentUri = Uri.parse("content://" + authority);

    private static WebimProvider instance = null;
    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        uriMatcher.addURI(authority, "talkDetailTable", 1);
        uriMatcher.addURI(authority, "talkDetailTable/#", 2);
        uriMatcher.addURI(authority, "msgsTable", 3);
        // Used for single item
        uriMatcher.addURI(authority, "msgsTable/#", 4);
    }

    private final DataSetObservable observable;

    private DbHelper dbHelper;

    private WebimProvider() {
        observable = new DataSetObservable();
        dbHelper = new DbHelper(this, GJApplication.getInstance());
    }

    public static synchronized WebimProvider getInstance() {
        if (instance == null) {
            instance = new WebimProvider();
        }

        return instance;
    }

    public DbHelper getDbHelper() {
        return dbHelper;
    }

    public void registerObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    public void unregisterObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }

    public void notifyChanged() {
        observable.notifyChanged();
    }

    /*
     * 增、删、改、查四个主要的操作方法
     */
    public Uri insert(Uri uri, ContentValues values) {
        final int match = uriMatcher.match(uri);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        long rowId = -1;
        try {
            switch (match) {
                case 1: {
                    String userId = values.getAsString("userId");
                    String talkId = values.getAsString("talkId");
                    if (!TextUtils.isEmpty(userId)) {
                        StringBuilder where = new StringBuilder();
                        where.append("userId").append(" = ").append("'").append(userId).append("'")
                                .append(" AND ").append("talkId").append(" = ").append("'").append(talkId)
                                .append("'");

                        Cursor c = query(uri, new String[]{"_id", "msgNewCount"}, where.toString(),
                                null, null);
                        if (c != null && c.getCount() > 0 && c.moveToFirst()) {
                            int rowid = c.getInt(c.getColumnIndex("_id"));
                            int msgNewCount = values.getAsInteger("msgNewCount");
                            if (msgNewCount >= 0) {
                                msgNewCount = msgNewCount
                                        + c.getInt(c.getColumnIndex("msgNewCount"));
                                values.put("msgNewCount", Integer.valueOf(msgNewCount));
                            } else {
                                values.put("msgNewCount", Integer.valueOf(0));
                            }
                            values.remove("contractName");
                            values.remove("talkDetails");

                            Uri newUri = ContentUris.withAppendedId(uri, rowid);
                            int result = update(newUri, values, null, null);
                            if (result > 0) {
                                rowId = rowid;
                            }
                        } else {
                            rowId = db.insert("talkDetailTable", null, values);
                        }

                        if (c != null) {
                            c.close();
                        }
                    }
                    break;
                }

                case 3: {
                    String userId = values.getAsString("userId");
                    String talkId = values.getAsString("talkId");
                    String msgId = values.getAsString("msgId");

                    StringBuilder where = new StringBuilder();
                    where.append("userId").append(" = ").append("'").append(userId).append("'")
                            .append(" AND ").append("talkId").append(" = ").append("'").append(talkId)
                            .append("'").append(" AND ").append("msgId").append(" = ").append(msgId);

                    boolean insertOK = false;
                    Cursor c = query(uri, new String[]{"_id", "userId", "talkId"},
                            where.toString(), null, null);
                    if (c != null && c.getCount() > 0
                            && c.moveToFirst()) {
                        int rowid = c.getInt(c.getColumnIndex("_id"));

                        Uri newUri = ContentUris.withAppendedId(uri, rowid);
                        int result = update(newUri, values, null, null);
                        if (result > 0) {
                            rowId = rowid;
                            insertOK = true;
                        }
                    } else {
                        rowId = db.insert("msgsTable", null, values);
                    }

                    if (c != null) {
                        c.close();
                    }

                    return !insertOK && rowId > 0 ? ContentUris.withAppendedId(uri, rowId) : null;
                }

                default:
                    throw new IllegalArgumentException("Unknown URI: " + uri);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rowId > 0 ? ContentUris.withAppendedId(uri, rowId) : null;
    }

    public int delete(Uri uri, String where, String[] whereArgs) {
        final int match = uriMatcher.match(uri);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int deleteNum = -1;
        try {
            switch (match) {
                case 2:
                    where = appendIdFilter(where, uri);
                case 1:
                    deleteNum = db.delete("talkDetailTable", where, null);
                    break;
                case 4:
                    where = appendIdFilter(where, uri);
                case 3:
                    deleteNum = db.delete("msgsTable", where, null);
                    break;
                default:
                    throw new IllegalArgumentException("Unknown URI: " + uri);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return deleteNum;
    }

    public int update(Uri uri, ContentValues values, String where, String[] whereArgs) {
        final int match = uriMatcher.match(uri);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int rawCount = -1;
        try {
            switch (match) {
                case 2:
                    where = appendIdFilter(where, uri);
                case 1:
                    rawCount = db.update("talkDetailTable", values, where, null);
                    break;
                case 4:
                    where = appendIdFilter(where, uri);
                case 3:
                    rawCount = db.update("msgsTable", values, where, null);
                    break;
                default:
                    throw new IllegalArgumentException("Unknown URI: " + uri);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rawCount;
    }

    public Cursor query(final Uri uri, final String[] projection, final String selection, final String[] selectionArgs,
                        final String sortOrder) {
        final int match = uriMatcher.match(uri);

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        final SQLiteQueryBuilder sqb = new SQLiteQueryBuilder();
        Cursor cursor = null;
        try {
            switch (match) {
                case 2:
                    String talkSel = appendIdFilter(selection, uri);
                    sqb.setTables("talkDetailTable");
                    cursor = sqb.query(db, projection, talkSel, null, null, null, sortOrder);
                    break;
                case 1:
                    talkSel = selection;
                    sqb.setTables("talkDetailTable");
                    cursor = sqb.query(db, projection, talkSel, null, null, null, sortOrder);
                    break;
                case 3:
                    String msgSel = selection;
                    sqb.setTables("msgsTable");
                    cursor = sqb.query(db, projection, msgSel, null, null, null, sortOrder);
                    break;
                case 4:
                    msgSel = appendIdFilter(selection, uri);
                    sqb.setTables("msgsTable");
                    cursor = sqb.query(db, projection, msgSel, null, null, null, sortOrder);
                    break;
                default:
                    throw new IllegalArgumentException("Unknown URI: " + uri);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return cursor;
    }

    /*
     * 在条件语句后追加uri中的行id条件
     */
    private static String appendIdFilter(String selection, Uri uri) {
        final StringBuilder idWhere = new StringBuilder();

        boolean haveClause = false;
        if (!TextUtils.isEmpty(selection)) {
            idWhere.append(selection);
            haveClause = true;
        }

        try {
            Long id = ContentUris.parseId(uri);
            if (id != null && id > 0L) {
                if (haveClause) {
                    idWhere.append(" AND ");
                }

                idWhere.append("_id");
                idWhere.append(" = ");
                idWhere.append(id);
            }
        } catch (UnsupportedOperationException e) {
        } catch (NumberFormatException e) {
        }

        return idWhere.toString();
    }

    @Override
    protected void finalize() throws Throwable {
        if (dbHelper != null) {
            dbHelper.close();
            dbHelper = null;
        }

        super.finalize();
    }

}
