/*
 * Holds one history entry as plain fields and converts it to and from a JSONObject under fifteen
 * fixed keys, so a record written by toJson reads back through fromJson with the same values.
 * sameEntry decides whether two records are the same entry by category id, subcategory id and name
 * alone, ignoring every other field. The link and filter fields have no setters, so in this class
 * they get values only in fromJson.
 */
package com.oblalor.android.history;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One browsed category of a home page: what is needed to open it again.
 */
public final class HistoryRecord {

    /**
     * categoryId, subcategoryId and name are the three fields sameEntry compares, so changing how
     * they are set changes which records count as the same entry.
     */
    private int categoryId;
    private int subcategoryId;
    private String name;
    private String virtualId;
    private String imageUrl;
    private int fromPage;
    private String activityName;
    private int displayStyle;
    private String linkUrl;
    private String linkTitle;
    private String filterParams;
    private String queryParams;
    private String filterKey;
    private String filterValue;
    private String filterLabel;

    public int getCategoryId() { return categoryId; }
    public void setCategoryId(int categoryId) { this.categoryId = categoryId; }
    public int getSubcategoryId() { return subcategoryId; }
    public void setSubcategoryId(int subcategoryId) { this.subcategoryId = subcategoryId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getVirtualId() { return virtualId; }
    public void setVirtualId(String virtualId) { this.virtualId = virtualId; }
    /**
     * imageUrl and activityName have setters but no getters, so they leave a record only through
     * toJson.
     */
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    public int getFromPage() { return fromPage; }
    public void setFromPage(int fromPage) { this.fromPage = fromPage; }
    public void setActivityName(String activityName) { this.activityName = activityName; }
    public int getDisplayStyle() { return displayStyle; }
    public void setDisplayStyle(int displayStyle) { this.displayStyle = displayStyle; }
    public String getLinkUrl() { return linkUrl; }
    public String getLinkTitle() { return linkTitle; }
    public String getFilterParams() { return filterParams; }
    public String getQueryParams() { return queryParams; }
    public String getFilterKey() { return filterKey; }
    public String getFilterValue() { return filterValue; }
    public String getFilterLabel() { return filterLabel; }

    /** Same category, subcategory and name: the same entry of the history. */
    final boolean sameEntry(HistoryRecord other) {
        // Null names match only each other: (3, 5, null) matches (3, 5, null) but not (3, 5,
        // "Jobs"), and a null argument never matches.
        return other != null && categoryId == other.categoryId && subcategoryId == other.subcategoryId
                && (name == null ? other.name == null : name.equals(other.name));
    }

    /**
     * org.json's put with a null value removes the key, so null string fields are left out of the
     * object rather than written as JSON null.
     */
    final JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("categoryId", categoryId);
        json.put("subcategoryId", subcategoryId);
        json.put("name", name);
        json.put("virtualId", virtualId);
        json.put("imageUrl", imageUrl);
        json.put("fromPage", fromPage);
        json.put("activityName", activityName);
        json.put("displayStyle", displayStyle);
        json.put("linkUrl", linkUrl);
        json.put("linkTitle", linkTitle);
        json.put("filterParams", filterParams);
        json.put("queryParams", queryParams);
        json.put("filterKey", filterKey);
        json.put("filterValue", filterValue);
        json.put("filterLabel", filterLabel);
        return json;
    }

    static HistoryRecord fromJson(JSONObject json) {
        HistoryRecord record = new HistoryRecord();
        record.categoryId = json.optInt("categoryId");
        record.subcategoryId = json.optInt("subcategoryId");
        // The null fallback keeps a missing key as null rather than an empty string, so a record
        // saved with a null name still matches through the null branch of sameEntry after
        // reloading; missing int keys read as 0.
        record.name = json.optString("name", null);
        record.virtualId = json.optString("virtualId", null);
        record.imageUrl = json.optString("imageUrl", null);
        record.fromPage = json.optInt("fromPage");
        record.activityName = json.optString("activityName", null);
        record.displayStyle = json.optInt("displayStyle");
        record.linkUrl = json.optString("linkUrl", null);
        record.linkTitle = json.optString("linkTitle", null);
        record.filterParams = json.optString("filterParams", null);
        record.queryParams = json.optString("queryParams", null);
        record.filterKey = json.optString("filterKey", null);
        record.filterValue = json.optString("filterValue", null);
        record.filterLabel = json.optString("filterLabel", null);
        return record;
    }
}
