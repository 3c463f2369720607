/*
 * One saved search row; maxCount caps how many rows HistoryDatabase keeps.
 */
package com.oblalor.android.history;

/**
 * 搜索历史项
 */
public final class SearchHistoryItem {
    public static int maxCount = 50;

    public int categoryId;

    public String keyword;

    public long time;
}
