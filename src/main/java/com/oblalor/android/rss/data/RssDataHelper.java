/*
 * Keeps subscriptions and the posts received for them in the subscriber, post and broadcastAction
 * tables reached through SubscribeProvider, and keeps post files under the app's rss directory. A
 * subscription is keyed by identifier, a hash of its conditions; post rows and the rss/identifier
 * directory point at it by that value, so changing the conditions must move both. Each
 * subscription holds one broadcastAction row, seeded from RssReceiver.UPDATE_ACTIONS, taken on
 * insert and freed on delete. The builders turn a stored subscription into JSON arguments and
 * display lines.
 */
package com.oblalor.android.rss.data;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.GJApplication;
import com.oblalor.android.data.model2.CategoryNode;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.lib.debug.BitmapUtil;
import com.oblalor.android.lib.debug.DisplayUtil;
import com.oblalor.android.lib.debug.Logger;
import com.oblalor.android.rss.control.RssReceiver;
import com.oblalor.android.rss.control.SubscriberInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Data access for subscriptions.
 */
public final class RssDataHelper {

    private RssDataHelper() {
    }

    /**
     * Fills an empty broadcastAction table with the per-subscription alarm actions of RssReceiver,
     * all unused, so each realtime subscription can take one.
     */
    public static void insertDefaultActions(Context context) {
        // Runs on every insertSubscription, so the seed is written once: any existing row, used or
        // not, stops it.
        ArrayList existing = BroadcastActionTable.queryAll(null);
        if (existing != null && existing.size() > 0) {
            return;
        }
        // All seeded rows share one timestamp.
        long now = System.currentTimeMillis();
        for (int i = 0; i < RssReceiver.UPDATE_ACTIONS.length; i++) {
            BroadcastAction action = new BroadcastAction();
            action.action = RssReceiver.UPDATE_ACTIONS[i];
            action.used = false;
            ContentValues values = BroadcastActionTable.toContentValues(action);
            values.put("addTime", now);
            values.put("accessTime", now);
            SubscribeProvider.getInstance().insert(BroadcastActionTable.contentUri, values);
        }
    }

    /**
     * Queries, updates and deletes here use the provider's writable database directly; inserts go
     * through SubscribeProvider.insert.
     */
    private static SQLiteDatabase db() {
        return SubscribeProvider.getInstance().getDbHelper().getWritableDatabase();
    }

    /**
     * Stores a new subscription, or updates the one it was loaded from (id > 0). A new one takes
     * the first unused broadcast action; returns null when none is left or when another
     * subscription has the same conditions.
     */
    public static Uri insertSubscription(Context context, RssSubscription rss) {
        insertDefaultActions(context);
        // Fields are joined with | before hashing, including the names of the applied filters, so
        // the same conditions always give the same identifier.
        String identifier = BitmapUtil.hashKey(rss.categoryId + "|" + rss.majorCategoryId + "|"
                + rss.cityId + "|" + rss.districtId + "|" + rss.streetId + "|" + rss.keyword + "|"
                + describeFilters(rss.content));
        // The row being edited is excluded by _id, so saving a subscription without changing its
        // conditions is not a duplicate; for a new one whose id matches no row, any row with the
        // same identifier blocks it.
        Cursor cur = db().query("subscriber", new String[] {"_id"}, "identifier = ? AND _id != ?",
                new String[] {identifier, String.valueOf(rss.id)}, null, null, null);
        boolean duplicate = cur != null && cur.getCount() > 0;
        if (cur != null) {
            cur.close();
        }
        if (duplicate) {
            return null;
        }
        // An id whose row is gone falls through to the insert path and takes a fresh action.
        if (rss.id > 0 && SubscriberTable.exists(rss.getUri())) {
            String oldIdentifier = rss.identifier;
            rss.identifier = identifier;
            ContentValues values = SubscriberTable.toContentValues(rss);
            if (db().update("subscriber", values, "_id = ?", new String[] {String.valueOf(rss.id)}) <= 0) {
                // The object gets back its old identifier when no row was updated, so it still
                // matches the stored data.
                rss.identifier = oldIdentifier;
                return null;
            }
            // When the conditions changed, stored post rows and their files are moved to the new
            // identifier so they stay with the subscription.
            if (oldIdentifier != null && !oldIdentifier.equals(identifier)) {
                ContentValues moved = new ContentValues();
                moved.put("subscriber", identifier);
                db().update("post", moved, "subscriber = ?", new String[] {oldIdentifier});
                File oldDir = new File(context.getDir("rss", 0), oldIdentifier);
                if (oldDir.exists()) {
                    oldDir.renameTo(new File(context.getDir("rss", 0), identifier));
                }
            }
            return rss.getUri();
        }
        // A new subscription needs a free alarm action; with all taken the insert is refused.
        BroadcastAction action = BroadcastActionTable.queryFirstUnused(false);
        if (action == null) {
            return null;
        }
        rss.identifier = identifier;
        rss.broadcastAction = action.action;
        if (rss.updateTime == null) {
            // Default interval 3600000 ms, one hour, the same fallback getUpdateInterval uses.
            rss.updateTime = Long.valueOf(3600000L);
        }
        // A new subscription always starts switched on.
        rss.turnOn = true;
        if (rss.selectDistrict == null) {
            // the city data could not be read: an empty blob keeps the NOT NULL column satisfied
            rss.selectDistrict = new byte[0];
        }
        Uri uri = SubscribeProvider.getInstance().insert(SubscriberTable.subscriberUri,
                SubscriberTable.toContentValues(rss));
        if (uri != null) {
            // The row id is read back from the returned uri so the object can be updated later.
            rss.id = (int) ContentUris.parseId(uri);
            // The action is marked used only after the row exists, so a failed insert leaves it
            // free for the next try.
            ContentValues used = new ContentValues();
            used.put("isUsed", 1);
            used.put("accessTime", System.currentTimeMillis());
            db().update("broadcastAction", used, "_id = ?", new String[] {String.valueOf(action.id)});
        }
        return uri;
    }

    /** Deletes the subscription, its posts, and frees its broadcast action. */
    public static boolean deleteSubscription(Context context, RssSubscription sub) {
        if (sub == null) {
            return false;
        }
        // When no row is deleted, the posts and action are left as they are and false is returned.
        int rows = db().delete("subscriber", "_id = ?", new String[] {String.valueOf(sub.id)});
        if (rows <= 0) {
            return false;
        }
        if (sub.identifier != null) {
            // Post rows go here; the files under rss/identifier are not touched, removeRecord
            // deletes such a directory.
            db().delete("post", "subscriber = ?", new String[] {sub.identifier});
        }
        if (sub.broadcastAction != null) {
            ContentValues free = new ContentValues();
            free.put("isUsed", 0);
            // Freed by action name, so the next new subscription can take it.
            db().update("broadcastAction", free, "action = ?", new String[] {sub.broadcastAction});
        }
        return true;
    }

    /** Deletes the files kept for one record under the app directory dir. */
    public static void removeRecord(Context context, String dir, String name) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        // Example: dir "rss" with a subscription's identifier removes every post file saved for it
        // by saveRssItems.
        deleteFiles(new File(context.getDir(dir, 0), name));
    }

    private static void deleteFiles(File file) {
        // listFiles gives null for a plain file, which ends the recursion; children go first
        // because a directory must be empty before it can be deleted.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFiles(child);
            }
        }
        file.delete();
    }

    /** Categories a subscription can be made for: the top level of the category tree. */
    public static Vector loadCategories(Context context) {
        // Never returns null, so callers can iterate at once.
        Vector categories = AppDataUtil.getCategories();
        return categories != null ? categories : new Vector();
    }

    /** Whether a subscription can be made for the category: one of the enabled top level. */
    public static boolean isValidCategory(int categoryId, int subcategoryId) {
        // Only categoryId is looked up; subcategoryId takes no part.
        return AppDataUtil.findEnabledCategoryInList(AppDataUtil.getCategories(), categoryId) != null;
    }

    /** Subscriptions whose switch is on, newest first; null when there are none. */
    public static ArrayList getEnabledSubscriptions(Context context) {
        Vector all = SubscriberTable.querySubscribersByAddTime(context, 0);
        // null comes back only when the query gives null; when every subscription is off, an empty
        // list comes back.
        if (all == null) {
            return null;
        }
        ArrayList enabled = new ArrayList();
        for (Object o : all) {
            RssSubscription sub = (RssSubscription) o;
            if (sub.turnOn) {
                enabled.add(sub);
            }
        }
        return enabled;
    }

    /** Update interval of the subscription at uri; one hour when it is not found. */
    public static long getUpdateInterval(Context context, Uri uri) {
        RssSubscription sub = SubscriberTable.querySubscriber(uri);
        // The one-hour fallback matches the default set on insert.
        if (sub == null || sub.updateTime == null) {
            return 3600000L;
        }
        return sub.updateTime.longValue();
    }

    /**
     * Whether now lies in the time-of-day slot [start, end] (ms since midnight); a slot of -1
     * means no limit, and a slot that ends before it starts runs over midnight.
     */
    public static boolean isWithinInterval(long start, long end) {
        // Either bound negative turns the limit off.
        if (start < 0 || end < 0) {
            return true;
        }
        Calendar c = Calendar.getInstance();
        // Milliseconds since local midnight, to whole seconds.
        long now = ((c.get(Calendar.HOUR_OF_DAY) * 60L + c.get(Calendar.MINUTE)) * 60L
                + c.get(Calendar.SECOND)) * 1000L;
        // Bounds are inclusive: 28800000 to 64800000 (08:00 to 18:00) accepts both 08:00 and 18:00
        // exactly.
        if (start <= end) {
            return now >= start && now <= end;
        }
        // Wrapped slot: 79200000 to 21600000 (22:00 to 06:00); at 23:00 now is 82800000, at least
        // start, so true; at 12:00 now is 43200000, neither at least start nor at most end, so
        // false.
        return now >= start || now <= end;
    }

    /**
     * jsonArgs of SubscribePosts for the subscription at info.uri: its category, city and the
     * applied filter values; null when the subscription is gone.
     */
    public static String buildSummary(Context context, SubscriberInfo info) {
        RssSubscription sub = SubscriberTable.querySubscriber(info.uri);
        if (sub == null) {
            return null;
        }
        try {
            JSONObject root = new JSONObject();
            root.put("customerId", GJApplication.appName);
            // Missing province or city ids count as 0.
            int province = sub.provinceId != null ? sub.provinceId.intValue() : 0;
            int city = sub.cityScriptId != null ? sub.cityScriptId.intValue() : 0;
            // Province and city are packed as province*100+city, e.g. province 12 and city 3 give
            // "1203".
            root.put("cityScriptIndex", String.valueOf(province * 100 + city));
            root.put("categoryId", String.valueOf(sub.categoryId));
            HashMap values = (HashMap) DisplayUtil.deserialize(sub.content);
            if (values == null) {
                values = new HashMap();
            }
            // A majorScriptIndex node in the content wins over majorCategoryId; a negative id adds
            // no field.
            CategoryNode major = (CategoryNode) values.get("majorScriptIndex");
            if (major != null) {
                root.put("majorCategoryScriptIndex", major.value);
            } else if (sub.majorCategoryId != null && sub.majorCategoryId.intValue() >= 0) {
                root.put("majorCategoryScriptIndex", String.valueOf(sub.majorCategoryId));
            }
            JSONArray queryFilters = new JSONArray();
            // Every other content entry becomes {name, operator "=", value}, and unset ones (null
            // or "-1") are skipped; an entry that is not a CategoryNode makes the cast throw, and
            // the catch below turns that into null.
            for (Iterator it = values.entrySet().iterator(); it.hasNext();) {
                Map.Entry ent = (Map.Entry) it.next();
                CategoryNode v = (CategoryNode) ent.getValue();
                if (!"majorScriptIndex".equals(ent.getKey()) && v != null && v.value != null
                        && !v.value.equals("-1")) {
                    JSONObject qf = new JSONObject();
                    qf.put("name", ent.getKey());
                    qf.put("operator", "=");
                    qf.put("value", v.value);
                    queryFilters.put(qf);
                }
            }
            root.put("queryFilters", queryFilters);
            if (!TextUtils.isEmpty(sub.keyword)) {
                root.put("keyword", sub.keyword);
            }
            root.put("subscriber", sub.identifier);
            return root.toString();
        } catch (Exception e) {
            Logger.logException("RSS", e);
            return null;
        }
    }

    /**
     * Stores the state of one received post (read, opened); returns its row uri as text, or null
     * when it is not stored.
     */
    public static String buildSummary(Context context, SubscribeItem item) {
        if (item == null) {
            return null;
        }
        // Unlike saveRssItems, no check for an existing row is made before the insert.
        Uri uri = SubscribeProvider.getInstance().insert(PostTable.contentUri, PostTable.toContentValues(item));
        return uri != null ? uri.toString() : null;
    }

    /**
     * Saves the posts received for the subscription at uri: each post file goes under
     * rss/identifier/puid and gets a post row marked new. Returns the number of posts not seen
     * before.
     */
    public static int saveRssItems(Context context, Uri uri, Vector posts) {
        RssSubscription sub = SubscriberTable.querySubscriber(uri);
        if (sub == null || posts == null) {
            return 0;
        }
        int added = 0;
        for (Object o : posts) {
            // Entries that are not PostData2, or have no puid, are skipped without counting.
            if (!(o instanceof PostData2)) {
                continue;
            }
            PostData2 post = (PostData2) o;
            String puid = post.getPuid();
            if (TextUtils.isEmpty(puid)) {
                continue;
            }
            SubscribeItem item = new SubscribeItem(puid, sub.identifier);
            // A post already stored for this subscription is skipped, so a repeated fetch adds
            // nothing and the count holds only new posts.
            if (hasIdentifier(item.key)) {
                continue;
            }
            // A nonzero result from saveToFile skips the post, so no row is written without its
            // file.
            if (post.saveToFile(context, "rss", sub.identifier, puid) != 0) {
                continue;
            }
            item.subscribed = true;
            if (SubscribeProvider.getInstance().insert(PostTable.contentUri, PostTable.toContentValues(item)) != null) {
                // Counted only when the insert returns a uri.
                added++;
            }
        }
        return added;
    }

    /** Whether a post row with this key (action|=|identifier) is stored. */
    public static boolean hasIdentifier(String key) {
        Cursor cur = db().query("post", new String[] {"_id"}, "identifier = ?", new String[] {key},
                null, null, null);
        // Only existence matters; the cursor is closed before returning.
        boolean found = cur != null && cur.getCount() > 0;
        if (cur != null) {
            cur.close();
        }
        return found;
    }

    /** Unread posts of all subscriptions. */
    public static int countNewPosts() {
        return PostTable.countNew(null);
    }

    /** Posts of all subscriptions received within the last span ms. */
    public static int countRecentPosts(long span) {
        // addTime must be strictly later than the cutoff: span 86400000 counts posts added in the
        // last 24 hours.
        Cursor cur = db().query("post", new String[] {"_id"}, "addTime > ?",
                new String[] {String.valueOf(System.currentTimeMillis() - span)}, null, null, null);
        int count = 0;
        if (cur != null) {
            count = cur.getCount();
            cur.close();
        }
        return count;
    }

    /** Sets the update interval of the subscription with this identifier. */
    public static void updateSubscriberTime(String identifier, long time) {
        ContentValues values = new ContentValues();
        values.put(SubscriberTable.KEY_UPDATE_TIME, time);
        // Every row with that identifier gets the interval.
        db().update("subscriber", values, "identifier = ?", new String[] {identifier});
    }

    /** Posts of a subscription (SubscribeItem rows), ordered by PostTable.orderClause(order). */
    public static List loadPosts(Context context, String identifier, int order) {
        return PostTable.queryBySubscriber(context, identifier, PostTable.orderClause(order).toString());
    }

    /** Marks every post of the subscription as new or not new. */
    public static void markAsRead(String identifier, boolean isNew) {
        ContentValues values = new ContentValues();
        // isNew true marks every post of the subscription new again; false marks them all read.
        values.put("isNew", isNew ? 1 : 0);
        values.put("accessTime", System.currentTimeMillis());
        db().update("post", values, "subscriber = ?", new String[] {identifier});
    }

    /** The three text lines of a subscription row: category, place, and keyword with filters. */
    public static String[] buildDisplayLines(RssSubscription sub) {
        String[] lines = new String[3];
        StringBuilder category = new StringBuilder();
        if (!TextUtils.isEmpty(sub.categoryName)) {
            category.append(sub.categoryName);
        }
        if (!TextUtils.isEmpty(sub.majorCategoryName)) {
            // Example: categoryName Cars and majorCategoryName Used give "Cars - Used"; with
            // either part missing the separator is dropped.
            if (category.length() > 0) {
                category.append(" - ");
            }
            category.append(sub.majorCategoryName);
        }
        lines[0] = category.toString();
        StringBuilder place = new StringBuilder();
        if (!TextUtils.isEmpty(sub.cityName)) {
            place.append(sub.cityName);
        }
        if (!TextUtils.isEmpty(sub.districtName)) {
            place.append(" ").append(sub.districtName);
        }
        if (!TextUtils.isEmpty(sub.streetName)) {
            place.append(" ").append(sub.streetName);
        }
        // trim removes the leading space left when cityName is empty.
        lines[1] = place.toString().trim();
        String filters = describeFilters(sub.content);
        if (!TextUtils.isEmpty(sub.keyword)) {
            // The keyword comes first, e.g. keyword red with filters "A B" gives "red A B".
            filters = filters.length() > 0 ? sub.keyword + " " + filters : sub.keyword;
        }
        lines[2] = filters;
        return lines;
    }

    private static String describeFilters(byte[] content) {
        StringBuilder sb = new StringBuilder();
        // Content that is null or does not deserialize to a Map gives an empty string.
        Object o = content != null ? DisplayUtil.deserialize(content) : null;
        if (o instanceof Map) {
            for (Iterator it = ((Map) o).entrySet().iterator(); it.hasNext();) {
                Map.Entry ent = (Map.Entry) it.next();
                Object v = ent.getValue();
                if (v instanceof CategoryNode) {
                    CategoryNode node = (CategoryNode) v;
                    // Unset filters ("-1"), unnamed ones, and district_id and street_id are left
                    // out; the place line already shows district and street. The same text feeds
                    // the identifier hash in insertSubscription.
                    if (node.value != null && !node.value.equals("-1") && !TextUtils.isEmpty(node.name)
                            && !"district_id".equals(ent.getKey()) && !"street_id".equals(ent.getKey())) {
                        if (sb.length() > 0) {
                            sb.append(" ");
                        }
                        sb.append(node.name);
                    }
                }
            }
        }
        return sb.toString();
    }

    /** jsonArgs of PostSubscribe: the subscription's conditions; isNew tells a new one. */
    public static String buildUrl(RssSubscription rss, boolean isNew) {
        try {
            JSONObject root = new JSONObject();
            root.put("identifier", rss.identifier);
            root.put("isNew", isNew ? 1 : 0);
            // categoryId, majorCategoryId and updateTime are sent as strings, and a null
            // updateTime becomes the text "null"; the place ids go in as they are.
            root.put("categoryId", String.valueOf(rss.categoryId));
            root.put("majorCategoryId", String.valueOf(rss.majorCategoryId));
            root.put("cityId", rss.cityId);
            root.put("districtId", rss.districtId);
            root.put("streetId", rss.streetId);
            // A null keyword is sent as an empty string.
            root.put("keyword", rss.keyword == null ? "" : rss.keyword);
            root.put("updateTime", String.valueOf(rss.updateTime));
            return root.toString();
        } catch (Exception e) {
            Logger.logException("RSS", e);
            // Failure gives an empty string, not null.
            return "";
        }
    }
}
