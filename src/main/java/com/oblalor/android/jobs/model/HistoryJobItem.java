/*
 * Holds one category entry parsed from JSON: its name, ids, URL, and pinyin split into an initial
 * letter and the rest, plus an optional nested SubCategory. CategoryGroup sets the last flag after
 * construction.
 */
package com.oblalor.android.jobs.model;

import com.oblalor.android.data.model2.FilterValueItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 全部招聘信息大类下的每项，如果有子类则含有子类
 */
public final class HistoryJobItem extends FilterValueItem {

    private static final long serialVersionUID = 5406336839222672426L;

    private boolean isLast;
    public String scriptIndex;
    private String categoryId;
    private String detailUrl;
    private String pinyin;
    public String letter;
    private JSONArray subCategoryJson;
    private SubCategory subCategory;

    public HistoryJobItem(JSONObject jsonItem) throws JSONException {
        if (jsonItem != null) {
            name = optStringOrEmpty(jsonItem, "name");
            categoryId = optStringOrEmpty(jsonItem, "category_id");
            scriptIndex = optStringOrEmpty(jsonItem, "script_index");
            detailUrl = optStringOrEmpty(jsonItem, "url");
            pinyin = optStringOrEmpty(jsonItem, "pinyin");
            // pinyin must be non-empty after trimming. " Abc " gives letter "A" and pinyin "bc",
            // while an empty value makes substring throw StringIndexOutOfBoundsException.
            pinyin = pinyin.trim();
            letter = pinyin.substring(0, 1);
            pinyin = pinyin.substring(1);
            // Only a JSON array under data produces a SubCategory; otherwise getSubCategory
            // returns null.
            subCategoryJson = jsonItem.optJSONArray("data");
            if (subCategoryJson != null) {
                subCategory = new SubCategory(subCategoryJson);
            }
        }
    }

    /**
     * 判断字段是否可用,如果不可用返回空字符串,否则返回值
     * @param jo JSONObject
     * @param name 字段名
     * @return 字段值,或者空字符串
     */
    private static String optStringOrEmpty(JSONObject jo, String name) {
        // isNull is true both for a missing key and for JSON null, and either gives "". Other
        // values are converted to text, so 12 becomes "12".
        if (!jo.isNull(name)) {
            return jo.optString(name);
        } else {
            return "";
        }
    }

    public final void setLast(boolean isLast) {
        this.isLast = isLast;
    }

    public final boolean isLast() {
        return isLast;
    }

    public final String getScriptIndex() {
        return scriptIndex;
    }

    public final SubCategory getSubCategory() {
        return subCategory;
    }

}
