/*
 * Plain holder for one row of the resume list, filled once through the constructor and afterwards
 * read or changed directly through its public fields.
 */
package com.oblalor.android.jobs.detail;

/**
 * 我的简历列表的一行(MyResumeAdapter)
 */
public final class ResumeEntry {
    /**
     * Fragment passed at construction. It is the only final field, so a row stays tied to one
     * fragment.
     */
    final MyResumeFragment owner;
    public String postId;
    public String puid;
    public String title;
    /** 求职职位 */
    public String description;
    public int categoryId;
    public int majorCategoryId;
    public int cityId;
    public String postTime;
    /** 浏览次数 */
    public int browseCount;
    public String updateTime;
    /** 1 已公开，2 已保密 */
    public int openStatus;
    /** 审核状态，5 审核通过 */
    public int resumeStatus;
    /** 可否刷新 */
    public boolean refreshable = true;

    /**
     * Sets every field except refreshable. That field keeps its default of true until it is
     * assigned after construction.
     */
    ResumeEntry(MyResumeFragment owner, String postId, String puid, String title, String description,
            int categoryId, int majorCategoryId, int cityId, String postTime, int browseCount,
            String updateTime, int openStatus, int resumeStatus) {
        this.owner = owner;
        this.postId = postId;
        this.puid = puid;
        this.title = title;
        this.description = description;
        this.categoryId = categoryId;
        this.majorCategoryId = majorCategoryId;
        this.cityId = cityId;
        this.postTime = postTime;
        this.browseCount = browseCount;
        this.updateTime = updateTime;
        this.openStatus = openStatus;
        this.resumeStatus = resumeStatus;
    }
}
