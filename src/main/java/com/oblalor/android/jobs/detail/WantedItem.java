/*
 * Plain row model for the wanted-job resume list, filled through the constructor and then read or
 * changed through its public fields.
 */
package com.oblalor.android.jobs.detail;

/**
 * 我的求职信息里简历列表的一行(WantedJobAdapter)
 */
public final class WantedItem {
    /**
     * Fragment given at construction. It is the only final field.
     */
    final WantedJobsFragment owner;
    public String categoryId;
    public String puid;
    public String subCategoryId;
    public String title;
    /**
     * The region ids are held as ints, while categoryId and subCategoryId are held as strings.
     */
    public int region2Id;
    public int region3Id;
    public int condition;
    public String resumeId;
    /** 发布时间 */
    public String date;
    /** 浏览次数 */
    public int watchTimes;
    /** 1 已公开，2 已保密 */
    public int privacy;
    /** 审核状态，5 审核通过 */
    public int listingStatus;
    /** 可否刷新 */
    public boolean refreshable = true;

    /**
     * Sets every field except refreshable, which starts true and changes only by direct assignment
     * later.
     */
    WantedItem(WantedJobsFragment owner, String categoryId, String puid, String subCategoryId, String title,
            int region2Id, int region3Id, int condition, String resumeId, String date, int watchTimes,
            int privacy, int listingStatus) {
        this.owner = owner;
        this.categoryId = categoryId;
        this.puid = puid;
        this.subCategoryId = subCategoryId;
        this.title = title;
        this.region2Id = region2Id;
        this.region3Id = region3Id;
        this.condition = condition;
        this.resumeId = resumeId;
        this.date = date;
        this.watchTimes = watchTimes;
        this.privacy = privacy;
        this.listingStatus = listingStatus;
    }
}
