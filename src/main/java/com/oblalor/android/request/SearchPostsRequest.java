/*
 * Searches posts through the SearchPostsByJson2 API. The public fields become one JSON query,
 * which is URL-encoded into jsonArgs and sent alongside showType. buildJson fills in the city
 * index, category, paging and major category, one equality filter per entry in filters, an
 * optional post_at range, an optional title keyword and a newest-first sort, then merges extra
 * keys from extraArgs. When pageIndex is 0 it also stores a cache key derived from the JSON, which
 * getCacheKey returns afterwards.
 */
package com.oblalor.android.request;

import android.text.TextUtils;

import com.oblalor.android.GJApplication;
import com.oblalor.android.data.AppPrefs;
import com.oblalor.android.data.city.CityInfo;
import com.oblalor.android.data.model2.CategoryNode;
import com.oblalor.android.lib.debug.BitmapUtil;
import com.oblalor.android.lib.debug.Logger;
import com.oblalor.android.lib.http.ApiRequest;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.http.client.methods.HttpUriRequest;
import org.json.JSONArray;
import org.json.JSONObject;

public final class SearchPostsRequest extends ApiRequest {

  /**
   * A negative cityIndex means the saved city's index, provinceId * 100 + displayOrder, is used
   * instead.
   */
  public int cityIndex = -1;
  public int categoryId;
  public String keywords;
  public int showType = 0;
  /**
   * Maps filter names to CategoryNode values. buildJson replaces null with an empty map, so the
   * field is non-null after the first build.
   */
  public HashMap filters;
  public int majorCategoryIndex;
  public int postAtValue;
  /**
   * Extra JSON arguments; the entries under "SearchPostsByJson2" are merged into the request
   */
  public String extraArgs;

  public int pageSize = 10;
  public int pageIndex = -1;

  private String cacheKey;

  public SearchPostsRequest() {
    this.apiName = "SearchPostsByJson2";
  }

  @Override
  protected final HttpUriRequest createRequest() {
    addFormField("jsonArgs", URLEncoder.encode(buildJson()));
    addFormField("showType", String.valueOf(showType));
    return super.createRequest();
  }

  public final String buildJson() {
    final JSONObject root = new JSONObject();
    final CityInfo city = AppPrefs.getCityInfo(GJApplication.getInstance());
    if (filters == null) {
      filters = new HashMap();
    }
    CategoryNode major = null;
    try {
      root.put("customerId", GJApplication.appName);

      {
        String index;
        if (cityIndex >= 0) {
          index = String.valueOf(cityIndex);
        } else {
          final int provinceId = city.provinceId;
          final int cityId = city.displayOrder;
          index = String.valueOf(provinceId * 100 + cityId);
        }
        root.put("cityScriptIndex", index);
      }

      root.put("categoryId", String.valueOf(categoryId));
      root.put("pageIndex", String.valueOf(pageIndex));
      root.put("pageSize", String.valueOf(pageSize));

      // Category 14 sends majorCategoryIndex only when there is no base_tag filter. Other
      // categories prefer the majorScriptIndex filter's value and otherwise fall back to
      // majorCategoryIndex; when that is -2, the key is left out.
      if (categoryId == 14) {
        CategoryNode baseTag = (CategoryNode) filters.get("base_tag");
        if (baseTag == null) {
          root.put("majorCategoryScriptIndex", String.valueOf(majorCategoryIndex));
        }
      } else {
        major = (CategoryNode) filters.get("majorScriptIndex");
        if (major != null) {
          root.put("majorCategoryScriptIndex", major.value);
        } else if (majorCategoryIndex != -2) {
          root.put("majorCategoryScriptIndex", String.valueOf(majorCategoryIndex));
        }
      }

      final JSONArray queryFilters = new JSONArray();
      root.put("queryFilters", queryFilters);

      JSONObject qf;
      for (Map.Entry<String, CategoryNode> ent : (Set<Map.Entry<String, CategoryNode>>)filters.entrySet()) {
        String k = ent.getKey();
        CategoryNode v = ent.getValue();
        // majorScriptIndex is never sent as a filter, and entries whose value is "-1" are skipped.
        // For example, {area:"2", price:"-1"} yields the single filter area=2.
        if (!k.equals("majorScriptIndex") && !v.value.equals("-1")) {
          qf = new JSONObject();
          qf.put("name", k);
          qf.put("operator", "=");
          qf.put("value", v.value);
          queryFilters.put(qf);
        }
      }

      // With showType 1, post_at is sent as the range [0, postAtValue].
      if (showType == 1) {
        JSONArray ja = new JSONArray();
        ja.put(0);
        ja.put(postAtValue);
        root.put("post_at", ja);
      }

      if (!TextUtils.isEmpty(keywords)) {
        JSONArray ja = new JSONArray();
        root.put("andKeywords", ja);

        JSONObject obj = new JSONObject();
        obj.put("name", "title");
        obj.put("value", keywords);

        ja.put(obj);
      }

      JSONArray sortKeywords = new JSONArray();
      root.put("sortKeywords", sortKeywords);

      JSONObject sortKeyField = new JSONObject();
      sortKeyField.put("field", "post_at");
      sortKeyField.put("sort", "desc");
      sortKeywords.put(sortKeyField);

      // Keys under SearchPostsByJson2 in extraArgs overwrite root keys of the same name, except
      // queryFilters, categoryId and majorCategoryScriptIndex, which keep their built values.
      // Invalid JSON throws, the error is logged, and the root is kept as built so far.
      if (!TextUtils.isEmpty(extraArgs)) {
        JSONObject extraObj = new JSONObject(extraArgs);
        extraObj = extraObj.optJSONObject("SearchPostsByJson2");
        if (extraObj != null) {
          Iterator<String> it = extraObj.keys();
          while (it.hasNext()) {
            String key = it.next();
            if (!key.equals("queryFilters") && !key.equals("categoryId") && !key.equals("majorCategoryScriptIndex")) {
              root.put(key, extraObj.get(key));
            }
          }
        }

      }
    } catch (Exception e) {
      Logger.logException("common", e);
    }

    String json = root.toString();

    // Only a build with pageIndex 0 sets the key. Other builds leave the previous value, so
    // getCacheKey can return null or a key from an earlier build.
    if (pageIndex == 0) {
      cacheKey = "generic_" + BitmapUtil.hashKey(json);
    }

    return json;
  }

  public final String getCacheKey() {
    return cacheKey;
  }
}
