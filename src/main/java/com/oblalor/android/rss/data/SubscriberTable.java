/*
 * Defines the SQLite subscriber table and converts its rows to and from RssSubscription objects.
 * createTable builds the schema from the KEY_ column constants. The query methods ask the
 * SubscribeProvider singleton for rows, either through subscriberUri or through a Uri the caller
 * gives. They copy every column into an RssSubscription field by name and then close the cursor.
 * toContentValues does the reverse for writes, and exists only counts matching rows. The schema,
 * both readers and the writer all use the same constants, so renaming or adding a column means
 * changing each of them together.
 */
package com.oblalor.android.rss.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

import java.util.Vector;

/**
 * Holds only static constants and methods and keeps no state of its own; every row passes through
 * SubscribeProvider except table creation, which uses the database it is handed.
 */
public final class SubscriberTable {

    /**
     * 定阅内容
     */
    public static final String KEY_CONTENT = "content";

    /**
     * 定阅模式
     */
    public static final String KEY_MODEL = "model";

    /**
     * 定阅地区
     */
    public static final String KEY_DISTRICT = "selectDistrict";

    /**
     * 城市ID
     */
    public static final String KEY_CITY_ID = "cityID";

    /**
     * Column name for the city script id; the schema stores it as INTEGER, while the city id
     * beside it is TEXT.
     */
    public static final String KEY_CITY_SCRIPT_ID = "cityScriptID";

    public static final String KEY_CITY_NAME = "cityName";

    /**
     * Column name for the district id. It is different from KEY_DISTRICT, which names the NOT NULL
     * BLOB column read into selectDistrict.
     */
    public static final String KEY_DISTRICT_ID = "districtID";

    public static final String KEY_DISTRICT_NAME = "districtName";

    public static final String KEY_STREET_ID = "streetID";

    public static final String KEY_STREET_NAME = "streetName";

    /**
     * Column name for the province id, stored as INTEGER and read with getInt, unlike the TEXT ids
     * for city, district and street.
     */
    public static final String KEY_PROVINCE_ID = "provinceID";

    public static final String KEY_PROVINCE_SCRIPT_ID = "provinceScriptID";

    public static final String KEY_PROVINCE_NAME = "provinceName";

    public static final String KEY_CATEGORY_ID = "categoryID";

    public static final String KEY_CATEGORY_NAME = "categoryName";

    public static final String KEY_MAJOR_CATEGORY_ID = "majorCategoryID";

    public static final String KEY_MAJOR_CATEGORY_NAME = "majorCategoryName";

    /**
     * Column name for the optional keyword text; toContentValues writes it only when it is
     * non-null.
     */
    public static final String KEY_KEY_WORD = "keyword";

    /**
     * 唯一标识
     */
    public static final String KEY_ID = "identifier";

    /**
     * 广播Action
     */
    public static final String KEY_BROADCAST_ACTION = "broadcastAction";

    /**
     * 更新间隔
     */
    public static final String KEY_UPDATE_TIME = "updateTime";

    /**
     * 开始时间点
     */
    public static final String KEY_START_TIME_SLOT = "startTimeSlot";

    /**
     * 结束时间点
     */
    public static final String KEY_END_TIME_SLOT = "endTimeSlot";

    /**
     * 开关
     */
    public static final String KEY_TURN_ON = "turnOn";

    /**
     * 定阅添加日期
     */
    public static final String KEY_ADD_TIME = "addTime";

    /**
     * 最后访问时间
     */
    public static final String KEY_ACCESS_TIME = "accessTime";

    /**
     * Uri for the whole subscriber table, formed by appending the path "subscriber" to the
     * provider's contentUri; querySubscribers always queries through it.
     */
    public static final Uri subscriberUri = Uri.withAppendedPath(
            SubscribeProvider.contentUri, "subscriber");

    /**
     * Builds the CREATE TABLE statement piece by piece and runs it on the given database. IF NOT
     * EXISTS lets it run against a database that already has the table, but it also means column
     * changes here do not alter an existing table.
     */
    protected static void  createTable(SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder();
        // Each keyword is followed by a single space so the appended parts form valid SQL.
        sql.append("CREATE TABLE IF NOT EXISTS").append(" ");
        sql.append("subscriber").append(" ").append("(");
        // 自增量主键
        sql.append(BaseColumns._ID).append(" ").append("INTEGER").append(" ");
        // An INTEGER PRIMARY KEY becomes SQLite's rowid alias, so an insert that leaves _ID out
        // gets a new id assigned automatically.
        sql.append("PRIMARY KEY").append(", ");
        // 定阅信息唯一标识
        sql.append(KEY_ID).append(" ").append("TEXT").append(" ");
        sql.append("NOT NULL").append(", ");
        // 消息广播Action
        sql.append(KEY_BROADCAST_ACTION).append(" ").append("TEXT").append(" ");
        sql.append("NOT NULL").append(", ");
        // 定阅信息更新间隔
        sql.append(KEY_UPDATE_TIME).append(" ").append("LONG").append(" ");
        sql.append("NOT NULL").append(" ");
        // An insert that omits updateTime gets 216000. SQLite gives the declared type LONG numeric
        // affinity, so the number is stored as an integer.
        sql.append("DEFAULT").append(" ").append(216000).append(", ");
        // 开始时间点
        sql.append(KEY_START_TIME_SLOT).append(" ").append("LONG").append(" ");
        sql.append("NOT NULL").append(" ");
        // An insert that omits startTimeSlot stores -1; endTimeSlot below gets the same default.
        sql.append("DEFAULT").append(" ").append(-1).append(", ");
        // 结束时间点
        sql.append(KEY_END_TIME_SLOT).append(" ").append("LONG").append(" ");
        sql.append("NOT NULL").append(" ");
        sql.append("DEFAULT").append(" ").append(-1).append(", ");
        // 开关
        sql.append(KEY_TURN_ON).append(" ").append("INTEGER").append(" ");
        // turnOn defaults to 1 but has no NOT NULL, so an explicit null can still be stored; the
        // readers treat any value other than exactly 1 as off.
        sql.append("DEFAULT").append(" ").append(1).append(", ");
        // 定阅分类ID
        sql.append(KEY_CATEGORY_ID).append(" ").append("INTEGER").append(", ");
        // 定阅分类名
        sql.append(KEY_CATEGORY_NAME).append(" ").append("TEXT").append(", ");
        // 定阅主要分类ID
        sql.append(KEY_MAJOR_CATEGORY_ID).append(" ").append("INTEGER").append(", ");
        // 定阅主要分类名
        sql.append(KEY_MAJOR_CATEGORY_NAME).append(" ").append("TEXT").append(", ");
        // 定阅内容
        sql.append(KEY_CONTENT).append(" ").append("BLOB").append(" ");
        // content, model and selectDistrict are NOT NULL with no default, so an insert has to
        // supply all three or the row is rejected.
        sql.append("NOT NULL").append(", ");
        // 定阅模式
        sql.append(KEY_MODEL).append(" ").append("BLOB").append(" ");
        sql.append("NOT NULL").append(", ");
        // 定阅关键字词
        sql.append(KEY_KEY_WORD).append(" ").append("TEXT").append(", ");
        // 定阅地区
        sql.append(KEY_DISTRICT).append(" ").append("BLOB").append(" ");
        sql.append("NOT NULL").append(", ");
        // 省份ID
        sql.append(KEY_PROVINCE_ID).append(" ").append("INTEGER").append(", ");
        sql.append(KEY_PROVINCE_SCRIPT_ID).append(" ").append("INTEGER").append(", ");
        // 省份名
        sql.append(KEY_PROVINCE_NAME).append(" ").append("TEXT").append(", ");
        // 城市ID
        sql.append(KEY_CITY_ID).append(" ").append("TEXT").append(", ");
        // 城市脚本ID
        sql.append(KEY_CITY_SCRIPT_ID).append(" ").append("INTEGER").append(", ");
        // 城市名
        sql.append(KEY_CITY_NAME).append(" ").append("TEXT").append(", ");
        // 区域ID
        sql.append(KEY_DISTRICT_ID).append(" ").append("TEXT").append(", ");
        // 区域名
        sql.append(KEY_DISTRICT_NAME).append(" ").append("TEXT").append(", ");
        // 街道ID
        sql.append(KEY_STREET_ID).append(" ").append("TEXT").append(", ");
        // 街道名
        sql.append(KEY_STREET_NAME).append(" ").append("TEXT").append(", ");
        // 添加时间
        sql.append(KEY_ADD_TIME).append(" ").append("LONG").append(", ");
        // 最后使用时间
        sql.append(KEY_ACCESS_TIME).append(" ").append("LONG");
        // The last column has no trailing comma, and its statement closes the column list and ends
        // the command.
        sql.append(" ").append(");");
        try {
            // A failed CREATE is swallowed here, so the caller is not told; any failure only shows
            // up later when queries or inserts hit the table.
            db.execSQL(sql.toString());
        } catch (SQLException e) {
            // 建表失败时忽略
        }
    }

    /**
     * 根据添加时间降序获取此定阅表的数据集
     *
     * @param context 上下文执行环境（未使用）
     * @param count 未使用
     *
     * @return {@link java.util.Vector} 此定阅表根据添加时间降序的数据集，无数据时为null
     */
    public static Vector querySubscribersByAddTime(Context context, int count) {
        // Builds the sort clause "addTime DESC" so the newest subscriptions come first; in a
        // descending sort SQLite places rows with a null addTime last. The context and count
        // parameters are not read.
        StringBuilder order = new StringBuilder();
        order.append(KEY_ADD_TIME).append(" ").append("DESC");
        return querySubscribers(order.toString());
    }

    /**
     * 根据自定义的查询条件获取此定阅表的数据集
     * @param order 此定阅表的数据集排序顺序
     *
     * @return {@link java.util.Vector}，无数据时为null
     */
    public static Vector querySubscribers(String order) {
        // Stays null when the provider returns no cursor or zero rows, so callers have to check
        // for null rather than for an empty Vector.
        Vector subscribers = null;
        SubscribeProvider provider = SubscribeProvider.getInstance();
        // A null projection requests every column. The order string becomes the SQL sort clause,
        // and a null order leaves the row order to the provider.
        Cursor cursor = provider.query(subscriberUri, null, null, null, order);
        if ((cursor != null) && (cursor.getCount() > 0)) {
            // Column indexes are looked up once per query, not once per row; getColumnIndex
            // returns -1 for a name the cursor does not have.
            int idIndex = cursor.getColumnIndex(BaseColumns._ID);
            int uniqueIdentifierIndex = cursor.getColumnIndex(KEY_ID);
            int notifyIdentifierIndex = cursor.getColumnIndex(KEY_BROADCAST_ACTION);
            int updateTimeIndex = cursor.getColumnIndex(KEY_UPDATE_TIME);
            int startTimeSlotIndex = cursor.getColumnIndex(KEY_START_TIME_SLOT);
            int endTimeSlotIndex = cursor.getColumnIndex(KEY_END_TIME_SLOT);
            int isOnIndex = cursor.getColumnIndex(KEY_TURN_ON);
            int categoryIdIndex = cursor.getColumnIndex(KEY_CATEGORY_ID);
            int categoryNameIndex = cursor.getColumnIndex(KEY_CATEGORY_NAME);
            int majorCategoryIdIndex = cursor.getColumnIndex(KEY_MAJOR_CATEGORY_ID);
            int majorCategoryNameIndex = cursor.getColumnIndex(KEY_MAJOR_CATEGORY_NAME);
            int contentIndex = cursor.getColumnIndex(KEY_CONTENT);
            int modelIndex = cursor.getColumnIndex(KEY_MODEL);
            int keywordIndex = cursor.getColumnIndex(KEY_KEY_WORD);
            int districtIndex = cursor.getColumnIndex(KEY_DISTRICT);
            int provinceIdIndex = cursor.getColumnIndex(KEY_PROVINCE_ID);
            int provinceScriptIdIndex = cursor.getColumnIndex(KEY_PROVINCE_SCRIPT_ID);
            int provinceNameIndex = cursor.getColumnIndex(KEY_PROVINCE_NAME);
            int cityIdIndex = cursor.getColumnIndex(KEY_CITY_ID);
            int cityScriptIdIndex = cursor.getColumnIndex(KEY_CITY_SCRIPT_ID);
            int cityNameIndex = cursor.getColumnIndex(KEY_CITY_NAME);
            int districtIdIndex = cursor.getColumnIndex(KEY_DISTRICT_ID);
            int districtNameIndex = cursor.getColumnIndex(KEY_DISTRICT_NAME);
            int streetIdIndex = cursor.getColumnIndex(KEY_STREET_ID);
            int streetNameIndex = cursor.getColumnIndex(KEY_STREET_NAME);
            int addTimeIndex = cursor.getColumnIndex(KEY_ADD_TIME);
            int accessTimeIndex = cursor.getColumnIndex(KEY_ACCESS_TIME);
            subscribers = new Vector();
            RssSubscription rss = null;
            // The cursor starts before the first row, so it has to be moved to the first row
            // before the isAfterLast loop can read anything.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                rss = new RssSubscription();
                rss.id = cursor.getInt(idIndex);
                rss.identifier = cursor.getString(uniqueIdentifierIndex);
                rss.broadcastAction = cursor.getString(notifyIdentifierIndex);
                rss.updateTime = cursor.getLong(updateTimeIndex);
                rss.startTimeSlot = cursor.getLong(startTimeSlotIndex);
                rss.endTimeSlot = cursor.getLong(endTimeSlotIndex);
                // Only a stored 1 becomes true. For example, 0 or 2 both give false.
                rss.turnOn = (cursor.getInt(isOnIndex) == 1) ? true : false;
                rss.categoryId = cursor.getInt(categoryIdIndex);
                rss.categoryName = cursor.getString(categoryNameIndex);
                rss.majorCategoryId = cursor.getInt(majorCategoryIdIndex);
                rss.majorCategoryName = cursor.getString(majorCategoryNameIndex);
                // The three BLOB columns come back as byte arrays and are stored on the object
                // without being decoded.
                rss.content = cursor.getBlob(contentIndex);
                rss.model = cursor.getBlob(modelIndex);
                rss.selectDistrict = cursor.getBlob(districtIndex);
                rss.provinceId = cursor.getInt(provinceIdIndex);
                rss.provinceScriptId = cursor.getInt(provinceScriptIdIndex);
                rss.provinceName = cursor.getString(provinceNameIndex);
                // cityId, districtId and streetId are read as strings to match their TEXT columns,
                // while the province and city script ids are read with getInt.
                rss.cityId = cursor.getString(cityIdIndex);
                rss.cityScriptId = cursor.getInt(cityScriptIdIndex);
                rss.cityName = cursor.getString(cityNameIndex);
                rss.districtId = cursor.getString(districtIdIndex);
                rss.districtName = cursor.getString(districtNameIndex);
                rss.streetId = cursor.getString(streetIdIndex);
                rss.streetName = cursor.getString(streetNameIndex);
                rss.addTime = cursor.getLong(addTimeIndex);
                rss.accessTime = cursor.getLong(accessTimeIndex);
                rss.keyword = cursor.getString(keywordIndex);
                subscribers.add(rss);
                // Advancing after add means each row becomes one new RssSubscription object, and
                // the Vector keeps them in the cursor's sort order.
                cursor.moveToNext();
            }
        }
        // The cursor is closed on both paths, including the empty-result case where no rows were
        // read.
        if (cursor != null) {
            cursor.close();
        }
        return subscribers;
    }

    /**
     * Query the subscriber record identified by the given <code>uri</code>.
     *
     * @param uri : {@link android.net.Uri} identifying the subscriber.
     * @return : RSS entry record in {@link RssSubscription} entry, or <code>null</code> if the uri is null or nothing was found.
     */
    public static RssSubscription querySubscriber(Uri uri) {
        RssSubscription subscription = null;
        // A null uri returns null at once without querying the provider.
        if (uri != null) {
            SubscribeProvider provider = SubscribeProvider.getInstance();
            // The uri alone decides which rows match, and no sort order is given; if several rows
            // come back, only the first is read.
            Cursor cursor = provider.query(uri, null, null, null, null);
            if ((cursor != null) && (cursor.getCount() > 0)) {
                // Moves to the first row so the reads below have a current row to read from.
                cursor.moveToFirst();
                int idIndex = cursor.getColumnIndex(BaseColumns._ID);
                int uniqueIdentifierIndex = cursor.getColumnIndex(KEY_ID);
                int notifyIdentifierIndex = cursor.getColumnIndex(KEY_BROADCAST_ACTION);
                int updateTimeIndex = cursor.getColumnIndex(KEY_UPDATE_TIME);
                int startTimeSlotIndex = cursor.getColumnIndex(KEY_START_TIME_SLOT);
                int endTimeSlotIndex = cursor.getColumnIndex(KEY_END_TIME_SLOT);
                int isOnIndex = cursor.getColumnIndex(KEY_TURN_ON);
                int categoryIdIndex = cursor.getColumnIndex(KEY_CATEGORY_ID);
                int categoryNameIndex = cursor.getColumnIndex(KEY_CATEGORY_NAME);
                int majorCategoryIdIndex = cursor.getColumnIndex(KEY_MAJOR_CATEGORY_ID);
                int majorCategoryNameIndex = cursor.getColumnIndex(KEY_MAJOR_CATEGORY_NAME);
                int contentIndex = cursor.getColumnIndex(KEY_CONTENT);
                int modelIndex = cursor.getColumnIndex(KEY_MODEL);
                int districtIndex = cursor.getColumnIndex(KEY_DISTRICT);
                int provinceIdIndex = cursor.getColumnIndex(KEY_PROVINCE_ID);
                int provinceScriptIdIndex = cursor.getColumnIndex(KEY_PROVINCE_SCRIPT_ID);
                int provinceNameIndex = cursor.getColumnIndex(KEY_PROVINCE_NAME);
                int cityIdIndex = cursor.getColumnIndex(KEY_CITY_ID);
                int cityScriptIdIndex = cursor.getColumnIndex(KEY_CITY_SCRIPT_ID);
                int cityNameIndex = cursor.getColumnIndex(KEY_CITY_NAME);
                int districtIdIndex = cursor.getColumnIndex(KEY_DISTRICT_ID);
                int districtNameIndex = cursor.getColumnIndex(KEY_DISTRICT_NAME);
                int streetIdIndex = cursor.getColumnIndex(KEY_STREET_ID);
                int streetNameIndex = cursor.getColumnIndex(KEY_STREET_NAME);
                int addTimeIndex = cursor.getColumnIndex(KEY_ADD_TIME);
                int accessTimeIndex = cursor.getColumnIndex(KEY_ACCESS_TIME);
                int keywordIndex = cursor.getColumnIndex(KEY_KEY_WORD);
                subscription = new RssSubscription();
                subscription.id = cursor.getInt(idIndex);
                subscription.identifier = cursor.getString(uniqueIdentifierIndex);
                subscription.broadcastAction = cursor.getString(notifyIdentifierIndex);
                subscription.updateTime = cursor.getLong(updateTimeIndex);
                subscription.startTimeSlot = cursor.getLong(startTimeSlotIndex);
                subscription.endTimeSlot = cursor.getLong(endTimeSlotIndex);
                // Uses the same rule as querySubscribers: only a stored 1 becomes true.
                subscription.turnOn = (cursor.getInt(isOnIndex) == 1) ? true : false;
                subscription.categoryId = cursor.getInt(categoryIdIndex);
                subscription.categoryName = cursor.getString(categoryNameIndex);
                subscription.majorCategoryId = cursor.getInt(majorCategoryIdIndex);
                subscription.majorCategoryName = cursor.getString(majorCategoryNameIndex);
                subscription.content = cursor.getBlob(contentIndex);
                subscription.model = cursor.getBlob(modelIndex);
                subscription.selectDistrict = cursor.getBlob(districtIndex);
                subscription.provinceId = cursor.getInt(provinceIdIndex);
                subscription.provinceScriptId = cursor.getInt(provinceScriptIdIndex);
                subscription.provinceName = cursor.getString(provinceNameIndex);
                subscription.cityId = cursor.getString(cityIdIndex);
                subscription.cityScriptId = cursor.getInt(cityScriptIdIndex);
                subscription.cityName = cursor.getString(cityNameIndex);
                subscription.districtId = cursor.getString(districtIdIndex);
                subscription.districtName = cursor.getString(districtNameIndex);
                subscription.streetId = cursor.getString(streetIdIndex);
                subscription.streetName = cursor.getString(streetNameIndex);
                subscription.addTime = cursor.getLong(addTimeIndex);
                subscription.accessTime = cursor.getLong(accessTimeIndex);
                subscription.keyword = cursor.getString(keywordIndex);
            }
            // Closes the cursor whether or not a row was found; this step runs only when a
            // non-null uri was queried.
            if (cursor != null) {
                cursor.close();
            }
        }
        // Null when the uri was null, the provider returned no cursor, or no row matched.
        return subscription;
    }

    /**
     * {@link android.content.ContentValues} describe the given {@link RssSubscription} entry record.
     *
     * @param rss : RSS entry record in {@link RssSubscription} entry.
     * @return : {@link android.content.ContentValues} describe the given {@link RssSubscription} entry record.
     */
    public static ContentValues toContentValues(RssSubscription rss) {
        // Fields that are null are left out entirely. On an update that leaves those columns as
        // they are; on an insert they take their column defaults or fail a NOT NULL constraint.
        ContentValues values = new ContentValues();
        Integer turnStatus = null;
        // The row id, add time and access time are never put, so an insert or update built from
        // these values leaves those columns to other code.
        if (rss.identifier != null) {
            values.put(KEY_ID, rss.identifier);
        }
        if (rss.broadcastAction != null) {
            values.put(KEY_BROADCAST_ACTION, rss.broadcastAction);
        }
        if (rss.updateTime != null) {
            values.put(KEY_UPDATE_TIME, rss.updateTime);
        }
        if (rss.startTimeSlot != null) {
            values.put(KEY_START_TIME_SLOT, rss.startTimeSlot);
        }
        if (rss.endTimeSlot != null) {
            values.put(KEY_END_TIME_SLOT, rss.endTimeSlot);
        }
        // The boxed value is never null, so turnOn is always written: 1 for true and 0 for false.
        turnStatus = (rss.turnOn ? 1 : 0);
        if (turnStatus != null) {
            values.put(KEY_TURN_ON, turnStatus);
        }
        // categoryId, majorCategoryId and the other id and time fields are compared with null, so
        // they are object types on RssSubscription, and a null one is left out.
        if (rss.categoryId != null) {
            values.put(KEY_CATEGORY_ID, rss.categoryId);
        }
        if (rss.categoryName != null) {
            values.put(KEY_CATEGORY_NAME, rss.categoryName);
        }
        if (rss.majorCategoryId != null) {
            values.put(KEY_MAJOR_CATEGORY_ID, rss.majorCategoryId);
        }
        if (rss.majorCategoryName != null) {
            values.put(KEY_MAJOR_CATEGORY_NAME, rss.majorCategoryName);
        }
        // Skipping a null content means an insert built from such an object breaks the NOT NULL
        // rule on content; model and selectDistrict below are skipped and behave the same way.
        if (rss.content != null) {
            values.put(KEY_CONTENT, rss.content);
        }
        if (rss.model != null) {
            values.put(KEY_MODEL, rss.model);
        }
        if (rss.selectDistrict != null) {
            values.put(KEY_DISTRICT, rss.selectDistrict);
        }
        if (rss.provinceId != null) {
            values.put(KEY_PROVINCE_ID, rss.provinceId);
        }
        if (rss.provinceScriptId != null) {
            values.put(KEY_PROVINCE_SCRIPT_ID, rss.provinceScriptId);
        }
        if (rss.provinceName != null) {
            values.put(KEY_PROVINCE_NAME, rss.provinceName);
        }
        if (rss.cityId != null) {
            values.put(KEY_CITY_ID, rss.cityId);
        }
        if (rss.cityScriptId != null) {
            values.put(KEY_CITY_SCRIPT_ID, rss.cityScriptId);
        }
        if (rss.cityName != null) {
            values.put(KEY_CITY_NAME, rss.cityName);
        }
        if (rss.districtId != null) {
            values.put(KEY_DISTRICT_ID, rss.districtId);
        }
        // Unlike the other text fields, a null district name is written as an empty string instead
        // of being left out, so this column is always set.
        if (rss.districtName != null) {
            values.put(KEY_DISTRICT_NAME, rss.districtName);
        } else {
            values.put(KEY_DISTRICT_NAME, "");
        }
        if (rss.streetId != null) {
            values.put(KEY_STREET_ID, rss.streetId);
        }
        // A null street name is also written as an empty string, so the street name column is
        // always set too.
        if (rss.streetName != null) {
            values.put(KEY_STREET_NAME, rss.streetName);
        } else {
            values.put(KEY_STREET_NAME, "");
        }
        if (rss.keyword != null) {
            values.put(KEY_KEY_WORD, rss.keyword);
        }
        // The result always holds at least turnOn, districtName and streetName, even for an
        // otherwise empty RssSubscription.
        return values;
    }

    /**
     * Whether a subscriber record identified by the given <code>uri</code> exists.
     *
     * @param uri : {@link android.net.Uri} identifying the subscriber.
     *
     * @return : <code>true</code> if the query for the given <code>uri</code> returns at least one row.
     */
    public static boolean exists(Uri uri) {
        SubscribeProvider provider = SubscribeProvider.getInstance();
        // Queries with a null projection just to count rows; no column values are read.
        Cursor cursor = provider.query(uri, null, null, null, null);
        // True only when a cursor comes back and it holds at least one row. A null cursor counts
        // as not found.
        boolean isExists = ((cursor != null) && (cursor.getCount() > 0));
        // The cursor is closed before returning, so callers get only the boolean and never hold
        // the cursor.
        if (cursor != null) {
            cursor.close();
        }
        return isExists;
    }
}
