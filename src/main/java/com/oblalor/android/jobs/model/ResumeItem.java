/*
 * Copies one resume entry from JSON into public fields. Missing keys give empty strings, zero
 * numbers and true for isRefresh, and a null object leaves every field unset.
 */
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
    public String description;
    public String postTime;
    public String updateTime;
    public String subCategoryId;
    public String region2Id;
    public String region3Id;
    public int condition;
    public int newMessageCount;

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
            // Unlike the other keys, this one is capitalized, and a missing value counts as true.
            isRefresh = jsonResume.optBoolean("IsRefresh", true);
            status = jsonResume.optInt("status");
            description = jsonResume.optString("description");
            // Several fields read keys with different names: postTime from post_at, updateTime
            // from refresh_at, subCategoryId from tag, region2Id and region3Id from district_id
            // and street_id, and condition from city_id rather than city_code.
            postTime = jsonResume.optString("post_at");
            updateTime = jsonResume.optString("refresh_at");
            subCategoryId = jsonResume.optString("tag");
            region2Id = jsonResume.optString("district_id");
            region3Id = jsonResume.optString("street_id");
            condition = jsonResume.optInt("city_id");
            newMessageCount = jsonResume.optInt("new_msg_count");
        }
    }

}
