/*
 * Wraps a category list response, building a keyword list, a filter group and a top section from
 * whichever keys are present; absent parts stay null.
 */
package com.oblalor.android.jobs.model;

import com.oblalor.android.data.model2.FilterGroup2;

import org.json.JSONArray;
import org.json.JSONObject;

public final class JobsListData {
    /**
     * 关键词
     */
    private JSONArray keywordArray;

    /**
     * 关键词
     */
    private JSONObject keywordObject;
    private KeywordList keywordList;
    private FilterGroup2 filterGroup;

    private JSONArray topArray;
    private JobsSection topList;

    public JobsListData(JSONObject jsonListData) {
        if (jsonListData != null) {

            // keyword is read both as an array and as an object. Each opt call returns null on a
            // type mismatch, so only one of keywordList and filterGroup is built, chosen by the
            // value's JSON type.
            keywordArray = jsonListData.optJSONArray("keyword");
            keywordObject = jsonListData.optJSONObject("keyword");
            topArray = jsonListData.optJSONArray("top");

            if (keywordArray != null) {
                keywordList = new KeywordList(keywordArray);
            }
            if (keywordObject != null) {
                filterGroup = FilterGroup2.fromJson(keywordObject, null);
            }
            if (topArray != null) {
                topList = new JobsSection(topArray);
            }
        }
    }

    public final FilterGroup2 getFilterGroup() {
        return filterGroup;
    }

    public final JobsSection getTopList() {
        return topList;
    }
}
