/*
 * Plain record of one saved filter search: category and subcategory, city, and the applied filter
 * map.
 */
package com.oblalor.android.history;

import java.util.HashMap;

/**
 * 筛选历史项
 */
public final class FilterHistoryItem {

    public int categoryId;

    public String subCategoryId;

    public String subCategoryName;

    public String cityId;

    public String cityName;

    /**
     * Keys are filter names and values are CategoryNode objects; it is stored serialized in the
     * database.
     */
    public HashMap filters;
}
