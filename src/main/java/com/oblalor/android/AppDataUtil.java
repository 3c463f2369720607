/*
 * Static helpers for cached app data, built on the key-value store inherited from AppPrefs plus
 * SharedPreferences files and app-private directories. The top-level category list is looked up in
 * layers: the in-memory key "last_category_versions", then the serialized acategories_data file,
 * then the bundled asset copied on first use. requestCategoryList refreshes it through
 * CategoryVersionCallback, which writes both layers. Category details, publish categories and
 * publish filters come from JSON files and are null when missing or invalid. fetchUserId and
 * UserIdCallback share userIdLoading so that only one registration request is in flight.
 */
package com.oblalor.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.oblalor.android.api.ApiRequests;
import com.oblalor.android.api.RequestSender;
import com.oblalor.android.common.HttpRequestBuilder;
import com.oblalor.android.data.city.CityDao;
import com.oblalor.android.data.city.CityInfo;
import com.oblalor.android.data.config.BroadcastActions;
import com.oblalor.android.data.model.FilterConfig;
import com.oblalor.android.data.model.UpdateInfo;
import com.oblalor.android.data.model2.CategoryVersion;
import com.oblalor.android.data.model2.FilterNode;
import com.oblalor.android.data.model2.FilterResponse;
import com.oblalor.android.data.model2.XiaoquItem;
import com.oblalor.android.lib.debug.BitmapUtil;
import com.oblalor.android.lib.debug.DisplayUtil;
import com.oblalor.android.lib.debug.Logger;
import com.oblalor.android.lib.debug.StreamUtils;
import com.oblalor.android.lib.http.CompletionListener;
import com.oblalor.android.lib.http.RequestQueue;
import com.oblalor.android.lib.http.ResultReceiver;
import com.oblalor.android.lib.http.ServiceRequest;
import com.oblalor.android.lib.location.LocationInfo;
import com.oblalor.android.lib.login.LoginHelper;
import com.oblalor.android.publish.category.PublishCategory;
import com.oblalor.android.rss.data.RssDataHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.json.JSONArray;
import org.json.JSONObject;

public class AppDataUtil extends com.oblalor.android.data.AppPrefs {

    /**
     * Keys recorded for the running process only. The vector is created on the first add, so
     * hasSessionKey returns false before any key exists.
     */
    private static Vector sessionKeys;

    public static void addSessionKey(String key) {
        if (sessionKeys == null) {
            sessionKeys = new Vector();
        }

        // Duplicates are skipped, so the vector acts as an insertion-ordered set.
        if (!sessionKeys.contains(key)) {
            sessionKeys.add(key);
        }
    }

    public static boolean hasSessionKey(String key) {
        return sessionKeys == null ? false : sessionKeys.contains(key);
    }

    /**
     * Recursively deletes regular files below file but keeps names that start with keepPrefix; a
     * null keepPrefix deletes every file. Directories are emptied but not removed.
     */
    private static void deleteStaleFiles(File file, final String keepPrefix) {
        if (file.isFile()) {
            final String fileName = file.getName();
            if (keepPrefix == null || !fileName.startsWith(keepPrefix)) {
                file.delete();
            }
        } else if (file.isDirectory()) {
            final File[] files = file.listFiles();
            int i = 0;
            // n counts the remaining entries down while i indexes them, so both stop together
            // after files.length steps.
            for (int n = files.length; n != 0; --n, ++i) {
                deleteStaleFiles(files[i], keepPrefix);
            }
        }
    }

    /**
     * Set by fetchUserId and cleared by UserIdCallback after the response is handled; while it is
     * true, further fetchUserId calls send nothing.
     */
    static boolean userIdLoading = false;

    /**
     * Linear scan that returns the first node whose cid matches, or null. It locks on the class,
     * shared with the other overload.
     */
    public static synchronized FilterNode findCategoryById(
            final Vector categoricalNodes, final int cid) {
        for (int i = 0; i < categoricalNodes.size(); i++) {
            if (cid == ((FilterNode) categoricalNodes.get(i)).getCid()) {
                return (FilterNode) categoricalNodes.get(i);
            }
        }

        return null;
    }

    /**
     * Same search over getCategories(), which may load the list from disk on the first call.
     */
    public static synchronized FilterNode findCategoryById(final int cid) {
        final Vector categoricalNodes = getCategories();
        for (int i = 0; i < categoricalNodes.size(); i++) {
            if (cid == ((FilterNode) categoricalNodes.get(i)).getCid()) {
                return (FilterNode) categoricalNodes.get(i);
            }
        }

        return null;
    }

    public static void setAlertCreditState(final Context context, final boolean state) {
        final SharedPreferences prefs = context.getSharedPreferences("general", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("alertCreditState", true);
        editor.commit();
    }

    public static void setAlertRssState(final Context context, final boolean state) {
        final SharedPreferences prefs = context.getSharedPreferences("general", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("alertRssState", true);
        editor.commit();
    }

    /**
     * Returns the object cached in memory under "GJLocationInfo", or null when nothing was stored.
     */
    public static LocationInfo getLocationInfo() {
        return (LocationInfo) cache.get("GJLocationInfo");
    }

    public static boolean needsUpdate() {
        // Returns true when no update info is cached; otherwise the stored enable flag decides.
        final UpdateInfo ui = (UpdateInfo) get("gJUpdateInfo", false);
        return ui == null ? true : ui.getEnableMap();
    }

    @SuppressWarnings("unchecked")
    public static Vector getCategories() {
        // The in-memory copy wins, and the file is read only when that key is absent.
        if (containsKey("last_category_versions")) {
            return (Vector) get("last_category_versions", false);
        }

        return loadCategoriesFromFile();
    }

    /**
     * Returns null when reading or deserializing fails, because every exception is swallowed. Only
     * a non-empty list goes into the in-memory cache, so an empty result is read from disk again
     * next time.
     */
    private static Vector loadCategoriesFromFile() {
        Vector cateList = null;
        try {
            String file = GJApplication.getInstance()
                    .getDir("acategories", Context.MODE_PRIVATE).getAbsolutePath()
                    + File.separator + "acategories_data";
            if ((new File(file)).exists()) {
                cateList = (Vector) DisplayUtil.readObject(file);
                if (cateList != null && cateList.size() > 0) {
                    put("last_category_versions", cateList);
                }
            } else {
                // 第一次启动，拷贝缓存文件
                copyAssetToFile(GJApplication.getInstance(), "acategories_data", new File(file));
                cateList = (Vector) DisplayUtil.readObject(file);
                if (cateList != null && cateList.size() > 0) {
                    put("last_category_versions", cateList);
                }
            }
        } catch (Exception e) {
        }
        return cateList;
    }

    /**
     * Builds the category POST from the city and refreshVersion and queues it.
     * CategoryVersionCallback then updates the caches only when refreshVersion is false, and
     * reports to resultHandler in every case.
     */
    public static void requestCategoryList(final Context context,
                                           final ResultReceiver resultHandler,
                                           final CityInfo info,
                                           final boolean refreshVersion) {
        final RequestSender rs = RequestSender.getInstance();
        final CategoryVersionCallback listener = new CategoryVersionCallback(
                refreshVersion, context, resultHandler);
        final HttpPost post = ApiRequests.getLastCategories(context, info, refreshVersion);
        final ServiceRequest sr = new ServiceRequest(0, post);
        sr.setListener(listener);
        RequestQueue.getInstance().enqueue(sr);
    }

    /**
     * Opens the per-city file named from info.code, e.g. code "bj" reads "bj_cityInfor_data" in
     * the cityInfor directory, and loads its template into info. Returns true only when parsing
     * gave a config with groups; a missing file or any other exception gives false.
     */
    public static boolean loadCityData(final Context context, final CityInfo info) {
        boolean isLoaded = false;
        try {
            final String dir = context.getDir("cityInfor", Context.MODE_PRIVATE).getAbsolutePath() + File.separator;
            final InputStream is = StreamUtils.openFile(dir + info.code + "_" + "cityInfor" + "_data");
            final FilterConfig cityInfo = FilterConfig.parse(is);
            if (cityInfo != null && cityInfo.getGroups() != null) {
                info.loadFromTemplate(cityInfo);
                isLoaded = true;
            }
        } catch (FileNotFoundException e) {
        } catch (Exception e) {
        }

        return isLoaded;
    }

    /**
     * Migrates the older boolean "isPhone" entry once. True becomes the string "12345678900",
     * false becomes "0", and the old key is removed. Callers then read "hasPhone", which also
     * defaults to "0" when nothing was stored.
     */
    public static String getHasPhone(Context context) {
        final SharedPreferences prefs = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        if (prefs.contains("isPhone")) {
            final SharedPreferences.Editor editor = prefs.edit();
            if (prefs.getBoolean("isPhone", false)) {
                editor.putString("hasPhone", "12345678900");
            } else {
                editor.putString("hasPhone", "0");
            }
            editor.remove("isPhone").commit();
        }

        return prefs.getString("hasPhone", "0");
    }

    public static void setHasPhone(final Context context, final String phoneNumber) {
        final SharedPreferences prefs = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putString("hasPhone", phoneNumber);
        editor.commit();
    }

    public static void setHasCompany(final Context context, final boolean has) {
        final SharedPreferences prefs = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("hasCompany", has);
        editor.commit();
    }

    public static boolean hasCompany(final Context context) {
        final SharedPreferences prefs = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        return prefs.getBoolean("hasCompany", false);
    }

    /**
     * Restores bundled assets and resets in-memory state. copyAssetToFile only writes files that
     * are absent, so existing post and category files are left as they are at this step.
     */
    public static void clearCachedData(Activity activity) {
        AppDataUtil.copyAssetToFile(activity,
                "post_acategories_data",
                new File(activity.getDir("post_acategories", Context.MODE_PRIVATE).getAbsolutePath()
                        + File.separator
                        + "post_acategories_data"));

        AppDataUtil.copyAssetToFile(activity,
                "post_resume_data",
                new File(activity.getDir("post_acategories", Context.MODE_PRIVATE).getAbsolutePath()
                        + File.separator
                        + "post_resume_data"));

        AppDataUtil.copyAssetToFile(activity,
                "acategories_data",
                new File(activity.getDir("acategories", Context.MODE_PRIVATE).getAbsolutePath()
                        + File.separator
                        + "acategories_data"));

        final Context context = activity.getBaseContext();
        final SharedPreferences prefs = context.getSharedPreferences("categiesCacheVersion", Context.MODE_PRIVATE);
        // Runs once per install. It empties the acategories directory, including the
        // acategories_data file copied just above, and then stores version 0 so later calls skip
        // this block. loadCategoriesFromFile copies the asset again on its next read.
        if (prefs.getInt("categiesCacheVersion", -1) != 0) {
            final String dirPath = context.getDir("acategories", Context.MODE_PRIVATE).getAbsolutePath();
            final File dir = new File(dirPath);
            if (dir.exists()) {
                deleteStaleFiles(dir, null);
            }
            prefs.edit().putInt("categiesCacheVersion", 0).commit();
        }

        Logger.info("DataCore", "CategoriesAndCityInforInfor is all removed");
        // Drops every in-memory entry, including the cached category list and the current city.
        com.oblalor.android.data.AppPrefs.cache.clear();

        com.oblalor.android.data.AppPrefs.setCurrentCity(null);

        CityDao.initDatabase(activity.getBaseContext());

        final String accountName = LoginHelper.getLoginId();
        // When LoginHelper still reports a non-empty login id after the clear, that id is written
        // back under "loginId".
        if (accountName != null && accountName.length() > 0) {
            com.oblalor.android.data.AppPrefs.remove("loginId");
            com.oblalor.android.data.AppPrefs.put("loginId", accountName);
        }

        initClientParams(activity);

        RssDataHelper.insertDefaultActions(GJApplication.getInstance());
    }

    public static Long getLastLocationTime() {
        final Object value = cache.get("LastLocationTime");
        // Returns 0 when no time is cached or the stored value does not parse as a long.
        return value == null ? 0L : BitmapUtil.parseLong(String.valueOf(value), 0L);
    }

    public static void fetchUserId(final Context context) {
        // Blocks overlapping registrations: the flag stays set until UserIdCallback finishes, so
        // repeated calls before then do nothing.
        if (!userIdLoading) {
            userIdLoading = true;
            com.oblalor.android.data.AppPrefs.registerUser(context, new UserIdCallback(context));
        }
    }

    public static void postPvStat(final Context context, final String puid,
                                  final int cityId, final int categoryId,
                                  final int majorCategoryScriptIndex, final CompletionListener listener) {
        final RequestSender req = RequestSender.getInstance();

        // Builds the JSON by hand and quotes every value as a string, e.g. puid "a1" and cityId 12
        // give {"puid":"a1","cityId":"12",...}. The whole text is then URL-encoded into the single
        // jsonArgs parameter.
        final StringBuffer sb = new StringBuffer();
        sb.append('{');
        sb.append("\"puid\":\"" + puid + "\",");
        sb.append("\"cityId\":\"" + cityId + "\",");
        sb.append("\"categoryId\":\"" + categoryId + "\",");
        sb.append("\"majorCategoryScriptIndex\":\"" + majorCategoryScriptIndex + "\"");
        sb.append('}');

        final Map<String, String> args = new HashMap<String, String>();
        args.put("jsonArgs", URLEncoder.encode(sb.toString()));

        final HttpUriRequest post = HttpRequestBuilder.createRequest(context, args,
                "json2", "PostPvStat", true);
        // Requests a gzip-encoded response; listener receives the finished ServiceRequest from the
        // queue.
        post.setHeader("Accept-Encoding", "gzip");
        final ServiceRequest sr = new ServiceRequest(0, post);
        sr.setListener(listener);
        RequestQueue.getInstance().enqueue(sr);
    }

    public static int getRefreshPromptCount(final Context c) {
        final SharedPreferences pref = c.getSharedPreferences("general", Context.MODE_PRIVATE);
        return pref.getInt("refreshPromptCount", 0);
    }

    public static void setRefreshPromptCount(final Context c, final int value) {
        final SharedPreferences pref = c.getSharedPreferences("general", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = pref.edit();
        editor.putInt("refreshPromptCount", value);
        editor.commit();
    }

    /**
     * @param cid
     * @return -1 when category not found
     */
    public static int getCategoryValue(final int cid) {
        final Vector cats = AppDataUtil.getCategories();
        int index = -1;
        // cid 13 maps to index 6 directly, without looking at the list. Any other cid takes the
        // category index of the first node with that cid.
        if (cid == 13) {
            index = 6;
        } else {
            // A null list, as loadCategoriesFromFile returns on failure, also gives -1.
            if (cats == null) {
                return index;
            }
            final Iterator i = cats.iterator();
            while (i.hasNext()) {
                final FilterNode categoricalNode = (FilterNode) i.next();
                if (categoricalNode.getCid() == cid) {
                    index = categoricalNode.getCategoryIndex();
                    break;
                }
            }
        }
        return index;
    }

    public static void setAlertOnlineState(Context context, boolean state) {
        final SharedPreferences prefs = context.getSharedPreferences("general", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("alertOnlineState", true);
        editor.commit();
    }

    public static boolean isAlertOnline(Context context) {
        final SharedPreferences prefs = context.getSharedPreferences("general", Context.MODE_PRIVATE);
        return prefs.getBoolean("alertOnlineState", false);
    }

    /**
     * Copies only when targetFile does not exist, so existing files are never overwritten.
     * Failures are logged and not rethrown.
     */
    private static void copyAssetToFile(Context context, String sourceFileName, File targetFile) {
        if (!targetFile.exists()) {
            try {
                InputStream inputStream = context.getAssets().open(sourceFileName, Context.MODE_PRIVATE);
                OutputStream outputStream = new FileOutputStream(targetFile);
                StreamUtils.copyStream(inputStream, outputStream);
                outputStream.close();
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (FileNotFoundException ignored) {
                Logger.logException("DataCore", ignored);
            } catch (IOException ignored) {
                Logger.logException("DataCore", ignored);
            }
        }
    }

    /**
     * 根据一级类目id读取类目缓存数据
     *
     * @param categoryId
     * @return
     */
    @SuppressWarnings("unchecked")
    public static CategoryVersion loadCategoryDetail(final int categoryId, final String subCategoryId) {
        // The cache key and the file name share this id suffix: categoryId 2 with subCategoryId
        // "5" gives "2-5", while a null or empty subCategoryId gives just "2".
        String id = String.valueOf(categoryId);
        if (!TextUtils.isEmpty(subCategoryId)) {
            id += "-" + subCategoryId;
        }
        // An in-memory entry is returned as it is. A result read from the file is not stored back
        // in memory, so every miss reads the file again.
        if (containsKey("last_category_versions_new" + id)) {
            return (CategoryVersion) get("last_category_versions_new" + id, false);
        } else {
            CategoryVersion category = null;
            Context context = GJApplication.getInstance();
            File file = new File(
                    context.getDir("acategories_new", Context.MODE_PRIVATE).getAbsolutePath() + File.separator + "acategories_data_new" + id);
            if (!file.exists()) {
                return category;
            }
            try {
                String jsonFilterResponseStr = StreamUtils.readString(StreamUtils.openFile(
                        context.getDir("acategories_new", Context.MODE_PRIVATE)
                                .getAbsolutePath() + File.separator + "acategories_data_new" + id));
                JSONObject result = new JSONObject(jsonFilterResponseStr);
                // Only a body whose status is present and equal to 0 is accepted; anything else,
                // or any parse error, gives null.
                if (result.isNull("status") || 0 != result.getInt("status")) {
                    return category;
                }
                JSONObject data = result.optJSONObject("data");
                category = new CategoryVersion(data);
            } catch (Exception e) {
                return category;
            }
            return category;
        }
    }

    /**
     * 根据类目id加载投递发布类目缓存文件
     *
     * @param categoryId
     * @return
     */
    public static PublishCategory loadPostCategory(final int categoryId) {
        // Reads "post_resume_data" followed by the id, e.g. post_resume_data3, from
        // post_acategories. Only the first object of its JSON array becomes the result. A missing
        // file, an empty array or a parse error gives null.
        PublishCategory category = null;
        Context context = GJApplication.getInstance();
        File file = new File(
                context.getDir("post_acategories", Context.MODE_PRIVATE).getAbsolutePath() + File.separator + "post_resume_data" + categoryId);
        if (!file.exists()) {
            return category;
        }
        try {
            String jsonCateArr = StreamUtils.readString(StreamUtils.openFile(
                    context.getDir("post_acategories", Context.MODE_PRIVATE)
                            .getAbsolutePath() + File.separator + "post_resume_data" + categoryId));
            JSONArray cateArr = new JSONArray(jsonCateArr);
            if (cateArr.length() > 0) {
                JSONObject cateObj = cateArr.optJSONObject(0);
                category = new PublishCategory(cateObj);
            }
        } catch (Exception ignored) {
        }
        return category;
    }
    
    /**
     * Linear search that accepts a null list and returns the first node with the given cid, or
     * null.
     */
    public static FilterNode findCategoryInList(Vector list, final int id) {
    	if (list != null) {
    		for (int i = 0; i < list.size(); i++) {
                FilterNode categoryTemp = (FilterNode) list.get(i);
                if (categoryTemp.getCid() == id) {
                    return categoryTemp;
                }
            }
    	}
    	return  null;
    }
    
    /**
     * Same as findCategoryInList, except that the match must also report isLeaf(); a null or empty
     * list gives null.
     */
    public static FilterNode findEnabledCategoryInList(
    		Vector list, final int id) {
    	if (list != null && list.size() > 0) {
    		FilterNode categoryTemp;
            for (int i = 0; i < list.size(); i++) {
            	categoryTemp = (FilterNode) list.get(i);
                if (categoryTemp.getCid() == id && categoryTemp.isLeaf()) {
                    return categoryTemp;
                }
            }
            return null;
        }
        return null;
    }

    /**
     * 某大类下是否有第二级的小类
     *
     * @param cid
     * @param cvalue
     * @return
     */
    public static boolean hasSubcategory(int cid, int cvalue) {
    	// Reads the list through loadCategoriesFromFile, which bypasses the in-memory copy. Both
    	// the top category cid and its sub item cvalue must be found as leaf nodes.
    	FilterNode cat = findEnabledCategoryInList(
    			loadCategoriesFromFile(), cid);
        if (cat != null) {
        	return findEnabledCategoryInList(cat.getSubItems(), cvalue) != null;
        }
        return false;
    }

    /**
     * 存储选择小区信息
     *
     * @param context
     * @param item
     */
    public static void saveXiaoquInfo(Context context, XiaoquItem item) {
        // A null item is ignored. district is stored under "firstLetter" and rank under
        // "cityScriptIndex"; loadXiaoquInfo reads those same keys back, so the two methods must
        // change together.
        if (item != null) {
            SharedPreferences sp = context.getSharedPreferences(
                    "xiaoqu", Context.MODE_PRIVATE);
            sp.edit().putString("id", item.xiaoquId).putString("name", item.name)
                    .putString("pinyin", item.pinyin).putString("latlng", item.latlng)
                    .putString("firstLetter", item.district).putInt("cityScriptIndex", item.rank)
                    .putBoolean("showDivider", item.showDivider).commit();

            // Also keeps the item in the in-memory store under "myXiaoqu".
            put("myXiaoqu", item);
        }
    }

    /**
     * 读取已选择的小区信息，未选择时返回null
     */
    public static XiaoquItem loadXiaoquInfo(Context context) {
        SharedPreferences sp = context.getSharedPreferences("xiaoqu", Context.MODE_PRIVATE);
        String id = sp.getString("id", null);
        // The stored id shows whether a selection exists. The other fields fall back to empty
        // strings, 0 and false.
        if (id == null) {
            return null;
        }
        XiaoquItem item = new XiaoquItem();
        item.xiaoquId = id;
        item.name = sp.getString("name", "");
        item.pinyin = sp.getString("pinyin", "");
        item.latlng = sp.getString("latlng", "");
        item.district = sp.getString("firstLetter", "");
        item.rank = sp.getInt("cityScriptIndex", 0);
        item.showDivider = sp.getBoolean("showDivider", false);
        return item;
    }

    /**
     * 手动触发建立推送持久连接
     */
    public static void enablePushConnection() {
        Context context = GJApplication.getInstance();
        // Acts only when the user is not logged in. commit writes the flag synchronously, so it is
        // already stored when receivers of openSocketAction run.
        if (!LoginHelper.isLoggedIn(context)) {
            SharedPreferences prefs = context.getSharedPreferences("ganjilib-generic", Context.MODE_PRIVATE);
            prefs.edit().putBoolean("can_establish_push_connection", true).commit();
            context.sendBroadcast(new Intent(BroadcastActions.openSocketAction));
        }
    }

    /**
     * 根据大小类cid获取名字
     *
     * @param cid
     * @param subCid
     * @return
     */
    public static String[] getCategoryNames(int cid, int subCid) {
        // Returns {categoryName, subCategoryName}, with "" for any level that is not found. The
        // sub category is searched only inside a top category that was found.
        FilterNode cat = AppDataUtil.findCategoryInList(
                getCategories(), cid);
        String categoryName = (cat == null) ? "" : cat.getDisplayName();
        String subCategoryName = "";
        if (cat != null) {
            cat = AppDataUtil.findCategoryInList(
                    cat.getSubItems(), subCid);
            subCategoryName = (cat == null ? "" : cat.getDisplayName());
        }
        return new String[]{categoryName, subCategoryName};
    }

    /**
     * 根据一级类目id和二级类目id   读取出其下属的发布筛选
     *
     * @param categoryId
     * @return
     */
    public static FilterResponse loadPostFilter(final int categoryId, int subCateId) {
        FilterResponse postFilter = null;
        Context context = GJApplication.getInstance();
        // The file name joins both ids, e.g. categoryId 3 and subCateId 7 read
        // 3_7_post_filter_data; a missing file or a parse error gives null.
        File file = new File(
                context.getDir("post_acategories", Context.MODE_PRIVATE).getAbsolutePath() + File.separator + categoryId + "_" + subCateId + "_post_filter_data");
        if (!file.exists()) {
            return postFilter;
        }
        try {
            String jsonFilterResponseStr = StreamUtils.readString(StreamUtils.openFile(
                    context.getDir("post_acategories", Context.MODE_PRIVATE)
                            .getAbsolutePath() + File.separator + categoryId + "_" + subCateId + "_post_filter_data"));
            postFilter = new FilterResponse(jsonFilterResponseStr);
        } catch (Exception ignored) {
        }
        return postFilter;
    }

    /** Remembers that the user chose to download the new version. */
    public static void setUpdateClicked(Context context, boolean clicked) {
        // Stored in the "GJUpdateInfo" preferences file next to UpdateStarted.
        context.getSharedPreferences("GJUpdateInfo", Context.MODE_PRIVATE).edit().putBoolean("UpdateClicked", clicked).commit();
    }

    /** Remembers that the download of the new version was started. */
    public static void setUpdateStarted(Context context, boolean started) {
        context.getSharedPreferences("GJUpdateInfo", Context.MODE_PRIVATE).edit().putBoolean("UpdateStarted", started).commit();
    }
}
