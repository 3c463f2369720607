/*
 * Fetches, caches and reloads the filter definitions for a category. fetchCategory builds one of
 * four request shapes and enqueues it with a CategoryLoadListener. On success that listener writes
 * the parsed VersionedFilter to a file under a per-city folder and records the path in
 * requestedKeys. loadCategory reads the file back and fills each group's date options.
 * getCachePath is the shared key, so a save and a load match only when both get the same category,
 * major category and arguments.
 */
package com.oblalor.android.data;

import android.text.TextUtils;

import com.oblalor.android.GJApplication;
import com.oblalor.android.data.city.CityInfo;
import com.oblalor.android.data.model2.FilterGroup2;
import com.oblalor.android.data.model2.VersionedFilter;
import com.oblalor.android.lib.debug.BitmapUtil;
import com.oblalor.android.lib.debug.DisplayUtil;
import com.oblalor.android.lib.http.ApiRequest;
import com.oblalor.android.lib.http.CompletionListener;
import com.oblalor.android.lib.http.RequestQueue;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

public final class CategoryFilterManager {

    /**
     * Cache paths whose fetch has already succeeded in this process. CategoryLoadListener adds to
     * it and prefetchCategory reads it; nothing here removes entries.
     */
    static ArrayList requestedKeys;
    static {
        requestedKeys = new ArrayList();
    }

    /**
     * Builds "<filters dir>/<cityId>" and creates it on first use so writes have a parent. The
     * city is read on every call, so after a city change later saves and loads use a different
     * folder.
     */
    private static String getCacheDir() {
        GJApplication app = GJApplication.getInstance();
        String dir = app.getDir("filters", app.MODE_PRIVATE) + "/"
                + AppPrefs.getCityInfo(app).cityId;

        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs();
        }

        return dir;
    }

    public static void saveCategory(int category, int majorCategory, String jsonArgs, VersionedFilter filter) {
        DisplayUtil.writeObject(filter, getCachePath(category, majorCategory, jsonArgs));
    }

    public static VersionedFilter loadCategory(int category, int majorCategory, String jsonArgs) {
        // A null result, meaning nothing is cached, is returned unchanged. Date options are filled
        // after reading, the same step the listener runs before handing a fresh filter to its
        // caller.
        VersionedFilter filter = (VersionedFilter)DisplayUtil.readObject(getCachePath(category, majorCategory, jsonArgs));
        if (filter != null) {
            for (FilterGroup2 group : (ArrayList<FilterGroup2>) filter.filters) {
                FilterGroup2.fillDateOptions(group, filter.categoryId, filter.defaultIndex);
            }
        }
        return filter;
    }

    /**
     * When jsonArgs is given, it names the file through its hash and majorCategory is ignored.
     * Otherwise category 3 with major category 5 gives "<dir>/category_3_5".
     */
    static String getCachePath(int category, int majorCategory, String jsonArgs) {
        if (!TextUtils.isEmpty(jsonArgs)) {
            return String.format("%s/%s_%d_%s", getCacheDir(), "category", category, BitmapUtil.hashKey(jsonArgs));
        }
        else {
            return String.format("%s/%s_%d_%d", getCacheDir(), "category", category, majorCategory);
        }
    }

    public static void fetchCategory(int category, int majorCategory, String jsonArgs, CompletionListener listener) {
        GJApplication app = GJApplication.getInstance();
        CityInfo city = AppPrefs.getCityInfo(app);
        ApiRequest request;
        if (!TextUtils.isEmpty(jsonArgs)) {
            try{

                request = new ApiRequest();
                JSONObject json = new JSONObject(jsonArgs);
                // The object's first key names the API and its value holds the arguments, e.g.
                // {"GetMajorCategoryFilter": {...}}.
                String apiName = json.keys().next().toString();

                // Any API name containing this text is sent as GetMajorCategoryFilter. Each inner
                // field becomes its own form field, with its key trimmed.
                if (apiName.indexOf("GetMajorCategoryFilter") >= 0) {

                    request.apiName = "GetMajorCategoryFilter";
                    // The city index is provinceId * 100 + displayOrder, so province 3 with
                    // display order 7 gives 307.
                    request.addFormField("cityScriptIndex",String.valueOf(city.displayOrder + city.provinceId * 100));
                    JSONObject formfields = json.getJSONObject(apiName);

                    Iterator it = formfields.keys();
                    while(it.hasNext()) {
                        String k = it.next().toString();
                        request.addFormField(k.trim(), formfields.getString(k));
                    }

                } else  {
                    request.apiName = apiName;
                    request.addFormField("jsonArgs", json.getJSONObject(request.apiName).toString());
                }

            } catch (final Exception e) {
                // Malformed jsonArgs ends the call quietly: nothing is enqueued and the listener
                // is never called.
                return;
            }
        } else if (category == 14) {
            request = new ApiRequest();
            request.apiName = "SecondmarketFilter";

            try {
                JSONObject json = new JSONObject();
                json.put("categoryId", String.valueOf(category));

                request.addFormField("jsonArgs", json.toString());
            } catch (final Exception e) {
                return;
            }
        } else {
            request = new ApiRequest();

            // Both -1 and -1000 mean there is no major category, and either one selects the
            // top-level filter request below.
            if (majorCategory != -1 && majorCategory != -1000) {
                // 一级分类
                request.apiName = "GetMajorCategoryFilter";
                request.addFormField("cityScriptIndex",String.valueOf(city.displayOrder + city.provinceId * 100));
                request.addFormField("categoryId", BitmapUtil.encodeParam(String.valueOf(category)));
                request.addFormField("majorCategoryScriptIndex", BitmapUtil.encodeParam(String.valueOf(majorCategory)));

                // 为该请求增加gzip
                request.addHeader("Accept-Encoding", "gzip");
            } else {

                // 最顶层分类
                request.apiName = "getFastCommonFilter";
                JSONObject json = new JSONObject();
                try {

                    json.put("cityScriptIndex", String.valueOf(city.displayOrder + city.provinceId * 100));
                    json.put("categoryId", String.valueOf(category));
                    json.put("version", "");

                } catch(final Exception e) { }

                request.addFormField("jsonArgs", json.toString());
            }
        }
        // The wrapping listener saves the result before passing it on, so a fetch with a listener
        // also fills the cache.
        request.listener = new CategoryLoadListener(category, majorCategory, jsonArgs, listener);
        RequestQueue.getInstance().enqueue(request);
    }

    public static void prefetchCategory(int category, int subcategory, String jsonArgs) {
        final String key = getCachePath(category, subcategory, jsonArgs);

        // Only paths whose fetch already succeeded are skipped. A request still in flight is not
        // recorded, so repeated calls before the reply each enqueue one.
        if (!requestedKeys.contains(key)) {
            fetchCategory(category, subcategory, jsonArgs, null);
        }
    }
}
