package com.oblalor.android.jobs.model;

import org.json.JSONObject;

/**
 * 查看求职简历
 * 
 */
public final class ResumeItem {

    /**
     * 标题
     */
    public String title;
    public String category;
    public String findjobCategory;
    public String hotTag;
    public String id;
    public String majorCategory;
    public int cityCode;
    public String postType;
    public String puid;
    public int listingStatus;
    public int viewTimes;
    public boolean isRefresh;
    public int status;

    /**
     * Missing strings become "" and missing numbers 0. isRefresh defaults to true, and its key is
     * "IsRefresh" with a capital I, unlike the other keys.
     */
    public ResumeItem(JSONObject jsonResume) {
        if (jsonResume != null) {
            title = jsonResume.optString("title");
            category = jsonResume.optString("category");
            findjobCategory = jsonResume.optString("findjob_category");
            hotTag = jsonResume.optString("hot_tag");
            id = jsonResume.optString("id");
            majorCategory = jsonResume.optString("major_category");
            cityCode = jsonResume.optInt("city_code");
            postType = jsonResume.optString("post_type");
            puid = jsonResume.optString("puid");
            listingStatus = jsonResume.optInt("listing_status");
            viewTimes = jsonResume.optInt("view_times");
            isRefresh = jsonResume.optBoolean("IsRefresh", true);
            status = jsonResume.optInt("status");
        }
    }

}
