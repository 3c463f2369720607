/*
 * Keeps a process-wide registry of chat users and their online statuses, and queries the status
 * service. addUser and addUsers record ids in onlineUsers and seed statusMap; getUserIds snapshots
 * the ids; requestStatus posts them in one JSON request. parseStatuses and updateStatus then merge
 * a reply into statusMap and broadcast a change intent, after which isOnline reads the merged map.
 * fetchStatuses is a one-off query answered through StatusRequestListener, while UserStatusService
 * polls with getUserIds and requestStatus.
 */
package com.oblalor.android.data.status;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;

import com.oblalor.android.StringIds;
import com.oblalor.android.common.HttpRequestBuilder;
import com.oblalor.android.data.AppPrefs;
import com.oblalor.android.lib.http.CompletionListener;
import com.oblalor.android.lib.http.RequestQueue;
import com.oblalor.android.lib.http.ServiceRequest;
import com.oblalor.android.lib.login.LoginHelper;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import org.apache.http.client.methods.HttpPost;
import org.json.JSONException;
import org.json.JSONObject;

public final class StatusManager {

    /**
     * Ordered user ids without duplicates, since addUser checks contains before adding.
     */
    private static Vector onlineUsers = new Vector(3);

    /**
     * Maps user id strings to Integer status codes.
     */
    private static Hashtable statusMap = new Hashtable(3);

    /**
     * 将聊天对象和当前登陆用户加入到在线管理池中
     */
    public static boolean addUser(final Context context, final StatusItem statusItem) {
        boolean changed = false;
        if (onlineUsers == null) {
            onlineUsers = new Vector(3);
        }
        if (statusMap == null) {
            statusMap = new Hashtable(3);
        }
        // An id already present keeps its stored status. A null statusItem skips this step, but
        // the current user is still registered below.
        if (statusItem != null && !onlineUsers.contains(statusItem.userId)) {
            onlineUsers.add(statusItem.userId);
            statusMap.put(statusItem.userId, statusItem.status);
            changed = true;
        }

        String currentUid = LoginHelper.getLoginId();
        // 未登录的时候,取匿名id
        if (TextUtils.isEmpty(currentUid)) {
            // The anonymous id is derived by MD5 from the stored device user id, so the same
            // device yields the same id each time.
            String deviceId = AppPrefs.getUserId(context);
            long anonymousId = md5ToLong(deviceId);
            currentUid = String.valueOf(anonymousId);
        }

        if (!onlineUsers.contains(currentUid)) {
            onlineUsers.add(currentUid);
            // The current user starts with status 0, which isOnline reports as offline until a
            // reply says otherwise.
            statusMap.put(currentUid, 0);
            changed = true;
        } else {
            changed = changed || false;
        }
        return changed;
    }

    /**
     * Returns the ids as a new array, or null rather than an empty array when none are registered.
     */
    public static String[] getUserIds() {
        String[] ids = null;
        if (onlineUsers != null && onlineUsers.size() > 0) {
            int len = onlineUsers.size();
            ids = new String[len];
            for (int i = 0; i < len; i++) {
                ids[i] = (String) onlineUsers.get(i);
            }
        }
        return ids;
    }

    public static void requestStatus(final Context context, final String[] userIds,
            final CompletionListener listener) {
        final Resources res = context.getResources();
        String mobileType = res.getString(StringIds.STRING_PRODUCT);
        StringBuilder ids = new StringBuilder("");
        if (userIds != null && userIds.length > 0) {
            // The ids are joined into one quoted, comma-separated string: ["12","34"] becomes
            // "12,34" with the quotes included. A null or empty array leaves ids empty, so no
            // request is sent.
            ids.append("\"");
            int lenMinusOne = userIds.length - 1;
            for (int i = 0; i < lenMinusOne; i++) {
                ids.append(userIds[i] + ",");
            }
            ids.append(userIds[lenMinusOne]);
            ids.append("\"");
        }
        if (!TextUtils.isEmpty(ids)) {
            // mobiletype is inserted without quotes, so the product string must itself be a valid
            // JSON value. The ids above give {"mobiletype":<product>,"userids":"12,34"}.
            String paramsStr = "{\"mobiletype\":" + mobileType + "," + "\"userids\":"
                    + ids + "}";
            final HttpPost post = HttpRequestBuilder.createJsonPost(context,
                    paramsStr, "GetUserStatuss");
            final ServiceRequest request = new ServiceRequest(
                    0, post);
            request.setListener(listener);
            RequestQueue.getInstance().enqueue(request);
        }
    }

    /**
     * 将从业务后台返回的status json字符串解析成有用的信息
     */
    public static Hashtable parseStatuses(final String statusJsonStr) {
        // Expects params.data to be an object keyed by user id, each value an object with a status
        // field; {"params":{"data":{"12":{"status":1}}}} yields 12 mapped to 1. Returns null for
        // empty text, for JSON errors and for any other data shape. Entries whose value is not an
        // object are skipped, and a missing status reads as 0.
        if (!TextUtils.isEmpty(statusJsonStr)) {
            try {
                final JSONObject statusJson = new JSONObject(statusJsonStr);
                final StatusResponse response = StatusResponse
                        .parseResponse(statusJson);
                if (response != null
                        && response.dataType == StatusDataType.JSON) {
                    final JSONObject data = (JSONObject) response.data;
                    Iterator iterator = data.keys();
                    if (iterator != null) {
                        Hashtable statuses = new Hashtable();
                        while (iterator.hasNext()) {
                            String key = (String) iterator.next();
                            final JSONObject value = data.optJSONObject(key);
                            if (value != null) {
                                int status = value.optInt("status");
                                statuses.put(key, status);
                            }
                        }

                        return statuses;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 将从业务后台获取到的数据更新到statusMap中
     */
    public static void updateStatus(final Context context,
            final Hashtable statuses) {
        if (statuses != null) {
            final Enumeration enumeration = statuses.keys();
            if (enumeration != null) {
                while (enumeration.hasMoreElements()) {
                    final String key = (String) enumeration.nextElement();
                    // Incoming statuses overwrite stored ones, and the broadcast below goes out
                    // for any non-null table, even an empty one.
                    statusMap.put(key, statuses.get(key));
                }
            }
            Intent statusChangeInt = new Intent(
                    "com.oblalor.android.webim.ACTION_WEB_IM_USER_STATUS_CHANGE");
            context.sendBroadcast(statusChangeInt);
        }
    }

    public static void clear() {
        // Only the id list is emptied; statusMap keeps its entries, so isOnline still answers from
        // the last known statuses.
        onlineUsers.clear();
    }

    /**
     * 查询用户在线状态
     */
    public static void fetchStatuses(final Context context,
            final Vector<StatusItem> users, final StatusListener callback) {
        final StatusRequestListener requestListener = new StatusRequestListener(
                context, callback);
        if (users != null && users.size() > 0) {
            Vector uIds = new Vector();
            String uid;
            for (StatusItem item : users) {
                if (item != null) {
                    uid = item.userId;
                    // Empty ids and "0" are skipped. A user already in statusMap keeps its stored
                    // status instead of taking the item's.
                    if (!TextUtils.isEmpty(uid) && !uid.equals("0")) {
                        uIds.add(uid);
                        if (!statusMap.containsKey(uid)) {
                            statusMap.put(uid, item.status);
                        }
                    }
                }
            }
            uIds.trimToSize();
            int idSize = uIds.size();
            if (idSize > 0) {
                String[] ids = new String[idSize];
                for (int i = 0; i < idSize; i++) {
                    ids[i] = (String) uIds.get(i);
                }
                requestStatus(context, ids, requestListener);
            }
        }
    }

    /**
     * 添加用户
     */
    public static boolean addUsers(final Context context,
            final Vector<StatusItem> chatters) {
        boolean changed = false;
        // Returns true if any call added an id, counting the current user that addUser registers
        // on every call.
        if (chatters != null && chatters.size() > 0 && onlineUsers != null) {
            for (StatusItem item : chatters) {
                boolean subChanged = StatusManager.addUser(context, item);
                changed = changed || subChanged;
            }
        }
        return changed;
    }

    /**
     * 判断userId对应用户是否在线
     */
    public static boolean isOnline(String userId) {
        boolean online = false;
        if (userId != null && statusMap != null
                && statusMap.containsKey(userId)) {
            int status = (Integer) statusMap.get(userId);
            if (status == 1) {
                online = true;
            }
        }
        return online;
    }

    /**
     * Folds the 16-byte MD5 of the string into a number. The bytes are packed little-endian into
     * four 32-bit words, the words are summed and divided by 8, and 2147483648 is added. The sum
     * is at most about 4 × 2^32, so the id lies between 2147483648 and about 2^32. If the MD5
     * algorithm is unavailable it returns 0.
     */
    private final static long md5ToLong(final String md5Str) {
        long id = 0;
        try {
            final MessageDigest digest = MessageDigest.getInstance("MD5");
            final byte[] token = digest.digest(md5Str.getBytes());
            final long[] parts = { 0, 0, 0, 0 };
            final int len = token.length;
            for (int i = 0; i < len; ++i) {
                final int mod = i % 4;
                final long b = token[i] & 0xFF;
                parts[i / 4] |= b << (8 * (mod));
            }
            final int partCount = parts.length;
            for (int j = 0; j < partCount; ++j) {
                parts[j] &= ~0L;
            }
            id = 2147483648L + (parts[0] + parts[1] + parts[2] + parts[3]) / 8;
        } catch (final NoSuchAlgorithmException ignore) {
            // Should be no problem
            ignore.printStackTrace();
        }
        return id;
    }
}
