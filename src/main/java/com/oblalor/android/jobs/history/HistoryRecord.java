package com.oblalor.android.jobs.history;

/**
 * 分类历史记录
 */
public final class HistoryRecord {
    // 分类名称
    public String categoryName;

    // 分类数据
    public Object categoryData;

    // 时间
    public Long time;
}
