/*
 * Holds app-wide static state and the storage and request helpers built on it. A Hashtable cache
 * holds keyed objects for the life of the process, including the client parameters set by
 * initClientParams. SharedPreferences files hold the user id, city, update and SMS data. City data
 * moves in a loop: requestLastGeography hands the response to CityDataCallback, which writes the
 * per-city file that loadCityData later reads into the CityInfo returned by getCityInfo. Other
 * helpers build HTTP requests and queue them on RequestQueue, and showToast posts a ToastRunnable
 * to the main thread.
 */
package com.oblalor.android.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import com.oblalor.android.GJApplication;
import com.oblalor.android.StringIds;
import com.oblalor.android.common.HttpRequestBuilder;
import com.oblalor.android.data.city.CityInfo;
import com.oblalor.android.data.config.AppConfig;
import com.oblalor.android.data.model.FilterConfig;
import com.oblalor.android.data.model.UpdateInfo;
import com.oblalor.android.lib.debug.DeviceUtil;
import com.oblalor.android.lib.debug.Logger;
import com.oblalor.android.lib.debug.NetworkType;
import com.oblalor.android.lib.debug.NetworkUtil;
import com.oblalor.android.lib.debug.StorageUtil;
import com.oblalor.android.lib.debug.StreamUtils;
import com.oblalor.android.lib.http.CompletionListener;
import com.oblalor.android.lib.http.RequestQueue;
import com.oblalor.android.lib.http.ResultReceiver;
import com.oblalor.android.lib.http.ServiceRequest;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.apache.http.client.methods.HttpUriRequest;

public class AppPrefs {
    /**
     * In-memory copy of the user id, filled by setUserId or lazily by getUserId; nothing in this
     * class clears it once set.
     */
    private static String userId;
    /**
     * City set through setCurrentCity and held only in memory, separate from the saved city behind
     * cachedCity.
     */
    protected static CityInfo currentCity ;
    /**
     * Memoized result of getCityInfo, also replaced by saveCityInfo; it is null until one of them
     * runs.
     */
    private static CityInfo cachedCity = null;
    /**
     * Store for the whole process, used through put, get, remove and containsKey; Hashtable
     * rejects null keys and values, which is why those methods check for them first.
     */
    public static Hashtable cache = new Hashtable();

    /**
     * The single toast that ToastRunnable builds once and reuses for every message.
     */
    public static Toast toast = null;


    public static boolean enabled = false;

    /**
     * 用来生成key的累计时间
     */
    private static long lastKeyTime = 0L;

    public static boolean busy = false;

    public static boolean shortcutsFlag = false;

    /**
     * Empty or null ids are ignored. A valid id goes to three places: the field, the cache entry
     * "userId" and the "uuid" preference in the "uuid" file; getUserId and initClientParams read
     * these.
     */
    public synchronized static void setUserId(String uuid, final Context context) {
        if (!TextUtils.isEmpty(uuid)) {
            userId = uuid;
            AppPrefs.put("userId", userId);
            SharedPreferences sharedPreferences = context.
                    getSharedPreferences("uuid", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("uuid", userId);
            editor.commit();
        }
    }

    public static String getUserId(final Context context) {
        // Resolved once: from memory first, then from the saved preference, and only if that is
        // empty from AppConfig.signKey. Whatever is chosen is kept for later calls.
        if (userId == null) {

            SharedPreferences sharedPreferences = context.
                    getSharedPreferences("uuid", Context.MODE_PRIVATE);
            String temp = sharedPreferences.getString("uuid", "");
            if (temp.length() > 0) {
                userId = temp;
            } else {
                userId = AppConfig.signKey;
            }
        }
        return userId;
    }


    /**
     * 生成新元素的key数据。永远能保证生成的key数据是唯一的
     *
     * @return 返回新生成的key数据
     */
    public static String nextKey() {
        // Each call adds the current time to the running total, so readings t1 and then t2 give
        // the keys t1 and t1+t2.
        lastKeyTime += System.currentTimeMillis();
        return String.valueOf(lastKeyTime);
    }

    /**
     * 从缓存中将指定key的元素移除，移除后无法恢复
     *
     * @param key 要移除的元素key
     */
    public static void remove(String key) {
        // A null key is silently ignored unless Logger.verbose is on, in which case it throws.
        if (key == null) {
            if (Logger.verbose) {
                throw new RuntimeException("key can't be null!");
            }
        } else {
            cache.remove(key);
        }
    }

    /**
     * 从缓存中根据指定key读取元素数据
     *
     * @param key          元素key，如果key为null，则返回null
     * @param removeOnRead 读取的元素是否需要马上移除
     * @return 返回读取到的key数据，如果未读取到则返回null
     */
    public static Object get(String key, boolean removeOnRead) {
        Object result = null;
        // A null key returns null without touching the cache. With removeOnRead the entry is
        // dropped after it is read, so a second read returns null.
        if (key != null) {
            result = cache.get(key);
            if (removeOnRead) {
                remove(key);
            }
        }
        return result;
    }

    /**
     * 判断缓存中是否包含指定key的元素
     *
     * @param key 要判断的key
     * @return 返回判断结果
     */
    public static boolean containsKey(String key) {
        boolean result = false;
        if (key == null) {
            if (Logger.verbose) {
                throw new RuntimeException("key can't be null!");
            }
        } else {
            result = cache.containsKey(key);
        }

        return result;
    }

    /**
     * 向缓存中设置指定key的元素
     *
     * @param key   要设置的元素key
     * @param value 要设置的元素数据
     */
    public static void put(String key, Object value) {
        // A null key or value is silently dropped, or throws when Logger.verbose is on; otherwise
        // any existing value for the key is replaced.
        if (key == null) {
            if (Logger.verbose) {
                throw new RuntimeException("key can't be null!");
            }
        } else if (value == null) {
            if (Logger.verbose) {
                throw new RuntimeException("value can't be null!");
            }
        } else {
            cache.put(key, value);
        }
    }

    /**
     * 向缓存中设置一个元素
     *
     * @param value 要设置的元素数据
     * @return 返回内部生成的元素key数据
     */
    public static String putWithNewKey(Object value) {
        // Callers must keep the returned key, since it is the only way to read the value back.
        String key = AppPrefs.nextKey();
        AppPrefs.put(key, value);
        return key;
    }

    public static CityInfo getCurrentCity() {
        return currentCity;
    }

    public static void setCurrentCity(CityInfo currentCity) {
        AppPrefs.currentCity = currentCity;
    }

    /**
     * 判断是否有快捷方式
     *
     * @return 返回判断结果
     */
    public static boolean hasShortcut() {
        // Shortcut state is a marker file at ganji/shortcut on external storage; with no mounted
        // card the answer is false.
        boolean result = false;

        boolean sdcardExist = StorageUtil.isSdCardMounted();
        if (sdcardExist) {
            String ver = "/ganji" + "/shortcut";
            File f = new File(Environment.getExternalStorageDirectory().getPath() + ver);
            if (f.exists()) {
                result = true;
            }
        }
        return result;
    }

    public static void removeShortcut() {
        boolean sdcardExist = StorageUtil.isSdCardMounted();
        if (sdcardExist) {
            String ver = "/ganji" + "/shortcut";
            File f = new File(Environment.getExternalStorageDirectory().getPath() + ver);
            try {
                StorageUtil.createFileSafely(f);
            } catch (Exception e) {
            }
        }
    }

    public static void disableShortcuts(Context context, boolean disabled) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("general", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("shortcutsState", false);
        editor.commit();
    }

    /**
     * Reads the flag that disableShortcuts writes; while it is absent, shortcuts count as enabled.
     */
    public static boolean isShortcutsEnabled(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("general", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("shortcutsState", true);
    }

    /**
     * 显示提示信息
     *
     * @param context 上下文对象
     * @param message 要显示的提示信息
     */
    public static void showToast(Context context, String message) {
        showToast(context, message, Toast.LENGTH_SHORT);
    }

    /**
     * 显示提示信息
     *
     * @param context  上下文对象
     * @param message  要显示的提示信息
     * @param duration int 要显示的时间
     */
    public static void showToast(Context context, String message, int duration) {


        // Null or empty messages are skipped. The toast is posted through runOnMainThread, so the
        // context's application must be a GJApplication. Any exception, including a failed cast,
        // is swallowed and nothing is shown.
        if (message != null && message.length() > 0) {
            try {
                ((GJApplication) context.getApplicationContext()).runOnMainThread(new ToastRunnable(context, message, duration));
            } catch (Exception e) {
            }
        }
    }

    /**
     * 保存城市信息
     *
     * @param cityInfo 城市信息
     */
    public static void saveCityInfo(Context context, CityInfo cityInfo) {
        // 先刷新缓存
        if (cityInfo == null) {
            return;
        }
        // The memo is set before the file is written, so getCityInfo returns this same object
        // without rereading preferences.
        AppPrefs.cachedCity = cityInfo;
        // 再存储到文件中
        SharedPreferences preferences = context.getSharedPreferences("cityInfor", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        // getCityInfo reads these same keys: level under "provinceId", code under "cityId",
        // provinceId under "province_script_index", and rangeStart and rangeEnd under the district
        // and street index keys.
        editor.putInt("provinceId", cityInfo.level);
        editor.putInt("provinceId", cityInfo.level);
        editor.putString("cityId", cityInfo.code);
        editor.putString("city_id", cityInfo.cityId);
        editor.putInt("script_index", cityInfo.displayOrder);
        editor.putInt("province_script_index", cityInfo.provinceId);
        editor.putInt("currentDistrictIndex", cityInfo.rangeStart);
        editor.putInt("currentStreetIndex", cityInfo.rangeEnd);
        editor.putString("cityName", cityInfo.cityName);
        editor.commit();

    }

    /**
     * 返回内部存储的城市信息
     *
     * @return 返回内部存储的城市信息
     */
    public static CityInfo getCityInfo(final Context context) {
        // Loads only once. Later calls return the same object even if the preferences change; only
        // saveCityInfo replaces it.
        if (cachedCity == null) {
            cachedCity = new CityInfo();
            SharedPreferences preferences = context.getSharedPreferences("cityInfor", Context.MODE_PRIVATE);
            cachedCity.level = preferences.getInt("provinceId", -1);
            // A level of -1 means no city was ever saved. The object is memoized with only level
            // set, so later calls also skip the other fields and the data file.
            if (cachedCity.level == -1) {
                return cachedCity;
            }
            cachedCity.code = preferences.getString("cityId", "");
            cachedCity.cityId = preferences.getString("city_id", "");
            cachedCity.displayOrder = preferences.getInt("script_index", -1);
            cachedCity.provinceId = preferences.getInt("province_script_index", -1);
            cachedCity.cityName = preferences.getString("cityName", "");

            cachedCity.rangeStart = preferences.getInt("currentDistrictIndex", -1);
            // rangeEnd is read only when rangeStart was saved; otherwise both stay -1.
            if (cachedCity.rangeStart != -1) {
                cachedCity.rangeEnd = preferences.getInt("currentStreetIndex", -1);
            } else {
                cachedCity.rangeEnd = -1;
            }

            // The result is ignored: a missing or unparsable data file leaves the city without
            // template data.
            loadCityData(context, cachedCity);
        }
        return cachedCity;
    }

    /**
     * Fills cityInfo from the per-city file written by CityDataCallback. It returns true only when
     * the file parses into a FilterConfig with groups; a missing file or any other error gives
     * false and leaves cityInfo as it was.
     */
    public static boolean loadCityData(final Context context, final CityInfo cityInfo) {
        boolean success = false;
        try {
            // For example, code 12 reads 12_cityInfor_data from the private cityInfor directory; a
            // null code gives the name null_cityInfor_data.
            String path = context.getDir("cityInfor", Context.MODE_PRIVATE).getAbsolutePath() + File.separator + cityInfo.code + "_cityInfor_data";
            InputStream is = StreamUtils.openFile(path);

            FilterConfig template = FilterConfig.parse(is);
            if (template != null && template.getGroups() != null) {
                cityInfo.loadFromTemplate(template);
                success = true;
            }
        } catch (FileNotFoundException e) {
        } catch (Exception e) {
        }
        return success;
    }

    /**
     * 保存升级信息
     *
     * @param updateInfo 升级信息
     * @return 升级信息中包含提示信息返回真，否则返回false
     */
    public static boolean saveUpdateInfo(Context context, UpdateInfo updateInfo) {
        boolean result = false;
        // The result is true only when the update carries a non-empty message. Only then is the
        // object cached under "gJUpdateInfo", where getMessage and getDeleteSmsPrefix look first.
        String messagePhone = updateInfo.getMessagePhone();
        if (messagePhone != null && messagePhone.length() > 0) {
            AppPrefs.put("gJUpdateInfo", updateInfo);
            result = true;
        }
        // Non-empty values are also saved in the "general" file so they outlive the process; an
        // empty value leaves the previously saved one in place.
        messagePhone = updateInfo.getPhoneSuffix();
        if (messagePhone != null && messagePhone.length() > 0) {
            SharedPreferences preferences = context.getSharedPreferences("general", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("deleteSmsPrefix", messagePhone);
            editor.commit();
        }

        messagePhone = updateInfo.getMessagePhone();
        if (messagePhone != null && messagePhone.length() > 0) {
            SharedPreferences preferences = context.getSharedPreferences("general", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("message", messagePhone);
            editor.commit();
        }

        // The recommended-apps flag is written on every call, whatever the other fields hold.
        SharedPreferences preferences = context.getSharedPreferences("general", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("ShowRecommendApps", updateInfo.agencyFlag);
        editor.commit();

        // The stored version defaults to "", so a non-empty new version always differs the first
        // time.
        String oldVersion = AppPrefs.getUpdateInfo(context).getVersion();
        String newVersion = updateInfo.getVersion();
        if (newVersion != null && newVersion.length() > 0) {
            if (!oldVersion.equals(newVersion)) {
                saveUpdateTime(context, updateInfo);
            }
        }

        return result;
    }

    /**
     * Writes version, interval and last notify time together to the "GJUpdateInfo" file that
     * getUpdateInfo reads.
     */
    public static void saveUpdateTime(Context context, UpdateInfo updateInfo) {
        SharedPreferences preferences = context.getSharedPreferences("GJUpdateInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("NewVersion", updateInfo.getVersion());
        editor.putLong("UpdateTimeSection", updateInfo.getUpgradeInterval());
        editor.putLong("LastNotifyTime", updateInfo.getCheckTime());
        editor.commit();
    }

    /**
     * Rebuilds an UpdateInfo from preferences; when nothing was saved the version is "" and both
     * times are 0, never null.
     */
    public static UpdateInfo getUpdateInfo(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("GJUpdateInfo", Context.MODE_PRIVATE);
        String newVersion = preferences.getString("NewVersion", "");
        long updateTimeSection = preferences.getLong("UpdateTimeSection", 0);
        long lastNotifyTime = preferences.getLong("LastNotifyTime", 0);

        UpdateInfo updateInfo = new UpdateInfo();
        updateInfo.setVersion(newVersion);
        updateInfo.setUpgradeInterval(updateTimeSection);
        updateInfo.setCheckTime(lastNotifyTime);
        return updateInfo;
    }

    public static String getMessage(Context context) {

        // Reads without removing, so the cached update keeps taking precedence over the saved
        // preference for the rest of the process.
        UpdateInfo updateInfo = (UpdateInfo) AppPrefs.get("gJUpdateInfo", false);
        if (updateInfo == null) {
            SharedPreferences preferences = context.getSharedPreferences("general", Context.MODE_PRIVATE);
            return preferences.getString("message", "");
        } else {
            return updateInfo.getMessagePhone();
        }
    }

    /**
     * Same lookup order as getMessage, but for the phone suffix saved under "deleteSmsPrefix".
     */
    public static String getDeleteSmsPrefix(Context context) {

        UpdateInfo updateInfo = (UpdateInfo) AppPrefs.get("gJUpdateInfo", false);
        if (updateInfo == null) {
            SharedPreferences preferences = context.getSharedPreferences("general", Context.MODE_PRIVATE);
            return preferences.getString("deleteSmsPrefix", "");
        } else {
            return updateInfo.getPhoneSuffix();
        }
    }

    /**
     * Each smsKey names its own preferences file; missing values come back as "", giving a
     * two-element array with phone then content.
     */
    public static String[] loadPhoneContent(String smsKey) {
        SharedPreferences preference =
                GJApplication.getInstance().getSharedPreferences(smsKey, Context.MODE_PRIVATE);
        String phone = preference.getString("phone", "");
        String content = preference.getString("content", "");
        return new String[]{phone, content};
    }

    /**
     * Writes both values to the file named by smsKey, the one that loadPhoneContent reads.
     */
    public static void savePhoneContent(String phone, String content, String smsKey) {
        SharedPreferences preference =
                GJApplication.getInstance().getSharedPreferences(smsKey, Context.MODE_PRIVATE);
        SharedPreferences.Editor e = preference.edit();
        e.putString("phone", phone);
        e.putString("content", content);
        e.commit();
    }


    /**
     * Fills the cache with the client parameters that other code reads by key: clientTest,
     * customerId, clientAgent, versionId, model, userId and agency. It reads the context's
     * resources, and getUserId may read preferences.
     */
    public static void initClientParams(Context context) {

        AppPrefs.put("clientTest", context.getResources().getString(
                StringIds.clientTest));
        AppPrefs.put("customerId", context.getResources().getString(
                StringIds.customerId));

        // For example, device model X with a 480 by 800 screen gives "X#480*800".
        String clientAgentString = Build.MODEL + "#" + GJApplication.getScreenShortSide() + "*" + GJApplication.getScreenLongSide();
        if (clientAgentString == null || clientAgentString.length() == 0) {
            clientAgentString = context.getResources().getString(
                    StringIds.clientAgent);
        }

        AppPrefs.put("clientAgent", clientAgentString);

        AppPrefs.put("versionId", GJApplication.versionName);

        // A non-empty model resource wins; otherwise the manufacturer property and the build model
        // are joined with a slash.
        String brandKey = context.getResources().getString(StringIds.model);
        if (brandKey == null || brandKey.length() == 0) {
            brandKey = System.getProperty("ro.product.manufacturer") + "/" + android.os.Build.MODEL;
        }
        AppPrefs.put("model", brandKey);

        if (getUserId(context) != null) {
            AppPrefs.put("userId", getUserId(context));
        } else {
            AppPrefs.put("userId", "123456");
        }

        // Without an agency id the fixed default "agencydefaultid" is stored.
        String agency = GJApplication.getAgencyId();
        if (agency != null) {
            AppPrefs.put("agency", agency);
        } else {
            AppPrefs.put("agency", "agencydefaultid");
        }
    }

    /**
     * Requests the latest filter data for one city. CityDataCallback handles the response: it
     * saves the data and reports to receiver when one is given.
     */
    public static void requestLastGeography(final Context context, final CityInfo cityInfo,
                                            boolean letParmSpellAction, final ResultReceiver receiver) {
        CompletionListener listener = new CityDataCallback(context, cityInfo, receiver);

        Map<String, String> params = new HashMap<String, String>();
        // Packs province and order as provinceId*100+displayOrder, so provinceId 3 and
        // displayOrder 12 give "312".
        String cityScriptIndex = String.valueOf(cityInfo.provinceId * 100 + cityInfo.displayOrder);
        cityScriptIndex = URLEncoder.encode(cityScriptIndex);
        params.put("cityScriptIndex", cityScriptIndex);

        // When set, the city's current spell is sent as "version", the value CityDataCallback
        // compares with the downloaded version.
        if (letParmSpellAction) {
            String spell = cityInfo.spell;
            spell = URLEncoder.encode(spell);
            params.put("version", spell);
        }

        HttpUriRequest request = HttpRequestBuilder.createRequest(context, params,
                "json2", "GetLastGeography", true);
        request.setHeader("Accept-Encoding", "gzip");
        ServiceRequest serviceRequest = new ServiceRequest(0, request);
        serviceRequest.setListener(listener);
        RequestQueue.getInstance().enqueue(serviceRequest);
    }

    /**
     * Sends the registration request with no query parameters; the caller's listener handles the
     * reply.
     */
    public static void registerUser(Context context, CompletionListener listener) {

        HttpUriRequest request = HttpRequestBuilder.createRequest(context,
                null, "json2", "userRegister", false);
        request.addHeader("ReferUIID", "22");
        request.addHeader("UIID", "20");
        // The device id header is added only when an id can be read.
        String deviceId = DeviceUtil.getDeviceId(context);
        if (!TextUtils.isEmpty(deviceId)) {
            request.addHeader("imei", deviceId);
        }

        ServiceRequest serviceRequest = new ServiceRequest(0, request);
        serviceRequest.setListener(listener);
        RequestQueue.getInstance().enqueue(serviceRequest);
    }

    /**
     * Same as requestLastGeography with the spell sent and no receiver, so only the saved file and
     * the city table show the outcome.
     */
    public static void requestGeography(final Context context, final CityInfo cityInfo) {
        requestLastGeography(context, cityInfo, true, null);
    }

    /**
     * 检查应用版本
     *
     * @param context          上下文对象
     * @param listener
     * @param currentCityIndex
     * @param isInitUpdate     为true时upgradeMode为1，否则为2
     */
    public static void checkVersion(final Context context,
                                    CompletionListener listener, int currentCityIndex, boolean isInitUpdate) {
        // Each parameter is URL-encoded on its own before the request is built.
        Map<String, String> params = new HashMap<String, String>();

        String activity = context.getString(StringIds.activity);
        activity = URLEncoder.encode(activity);
        params.put("activity", activity);

        String upgradeMode = "";
        if (isInitUpdate) {
            upgradeMode = "1";
        } else {
            upgradeMode = "2";
        }

        upgradeMode = URLEncoder.encode(upgradeMode);
        params.put("upgradeMode", upgradeMode);

        String width = String.valueOf(GJApplication.getScreenShortSide());
        width = URLEncoder.encode(width);
        params.put("width", width);

        // Access mode is "wifi" on Wi-Fi; otherwise it is the active network's extra info, and it
        // is left out when there is none.
        if (NetworkUtil.getNetworkType(context) == NetworkType.WIFI) {
            String tx = "wifi";
            tx = URLEncoder.encode(tx);
            params.put("accessMode", tx);
        } else {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            String tx = null;
            if ((info != null) && (info.getExtraInfo() != null) &&
                    (info.getExtraInfo().length() > 0)) {
                tx = info.getExtraInfo();
                tx = URLEncoder.encode(tx);
                params.put("accessMode", tx);
            }
        }
        HttpUriRequest request = HttpRequestBuilder.createRequest(context, params,
                "json2", "CheckVersion", true);
        ServiceRequest serviceRequest = new ServiceRequest(
                0, request);
        serviceRequest.userData = 0;
        serviceRequest.setListener(listener);
        RequestQueue.getInstance().enqueue(serviceRequest);
    }

    /**
     * 向服务器发送短信
     *
     * @param listener
     * @param content
     * @param phone
     */
    public static void sendSms(final Context context, CompletionListener listener,
                               String content, String phone) {

        // Content is always sent as "contents", and the phone only when it is non-empty. This
        // request goes to the data-share URL with the "bin" format.
        Map<String, String> params = new HashMap<String, String>();

        String tx = URLEncoder.encode(content);
        params.put("contents", tx);
        if (phone != null && phone.length() > 0) {
            tx = URLEncoder.encode(phone);
            params.put("phone", tx);
        }

        HttpUriRequest request = HttpRequestBuilder.createRequestWithQuery(context, HttpRequestBuilder.
                dataShareUrl, params, "bin", "YJJY", true);
        ServiceRequest serviceRequest = new ServiceRequest(0, request);
        serviceRequest.setListener(listener);
        RequestQueue.getInstance().enqueue(serviceRequest);
    }
}
