/*
 * Holds one page of list results and builds it from a JSON reply. fromString guards against empty
 * or malformed text and delegates to fromJson, which reads the total and wraps each post object in
 * a PostData2. Loaders fill in the paging fields pageIndex, isFirstPage, hasMore and source after
 * parsing.
 */
package com.oblalor.android.data.post;

import android.text.TextUtils;

import com.oblalor.android.data.loader.DataLoader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 列表页帖子结果的解析
 */
public final class NavigatorResult {
    public boolean success;
    public String message;
    public int total;
    public ArrayList posts;
    public int pageIndex;
    public DataLoader source;

    public boolean isFirstPage;
    public boolean hasMore;

    /**
     * Returns null for empty input or for text that is not a JSON object; fromJson itself never
     * returns null.
     */
    public final static NavigatorResult fromString(final String data) {
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject json = new JSONObject(data);
                return fromJson(json);
            } catch (final Exception ex) {
            }
        }
        return null;
    }

    public final static NavigatorResult fromJson(final JSONObject json) {
        NavigatorResult result = new NavigatorResult();
        if (json != null) {
            int count;
            // The total comes from "total" when that key exists and otherwise from "count"; optInt
            // gives 0 when the key is missing.
            if (json.has("total")) {
                count = json.optInt("total");
            } else {
                count = json.optInt("count");
            }
            result.total = count;
            // posts stays null when the reply has no posts array, and becomes an empty list when
            // every entry is dropped.
            final JSONArray items = json.optJSONArray("posts");
            if (items != null) {
                result.posts = new ArrayList();
                int len = items.length();
                for (int i = 0; i < len; ++i) {
                    final JSONObject postJson = items.optJSONObject(i);
                    if (postJson != null) {
                        final PostData2 data = new PostData2(postJson);
                        // A post is dropped only when title, Title and CompanyNameText are all
                        // empty and there is no errorStatus key. {"title":"a"} and
                        // {"errorStatus":1} are both kept; {} is not.
                        if (!(TextUtils.isEmpty(data.getField("title"))
                                && TextUtils.isEmpty(data.getField("Title"))
                                && TextUtils.isEmpty(data.getField("CompanyNameText")) && !data.getFields()
                                .containsKey("errorStatus"))) {
                            result.posts.add(data);
                        }
                    }
                }
            }
        }
        return result;
    }
}
