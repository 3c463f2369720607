/*
 * Parses one category group from JSON in its constructor: the top-level counts and name, plus an
 * optional list of PageState entries for the major categories. optInt and optString turn missing
 * keys into 0 or an empty string, and a null object throws at the first read.
 */
package com.oblalor.android.data.model2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Category group parsed from JSON, with an optional list of major category entries.
 */
public final class SearchCategoryCount
{
    private int categoryId;
    private String cateName;
    /**
     * Public, so callers read it directly; its elements are PageState objects.
     */
    public ArrayList majorCategories;
    private int majorCategoryScriptIndex;
    private int size;
    
    public SearchCategoryCount(JSONObject jsonobject)
    {
        categoryId = jsonobject.optInt("CategoryID");
        majorCategoryScriptIndex = jsonobject.optInt("MajorCategoryScriptIndex");
        size = jsonobject.optInt("Size");
        cateName = jsonobject.optString("CateName");
        JSONArray majorCountList = jsonobject.optJSONArray("MajorCountList");
        // If MajorCountList is missing, majorCategories stays null rather than becoming an empty
        // list.
        if (majorCountList != null)
        {
            majorCategories = new ArrayList();
            int i = 0;
            // Example: a MajorCountList of [object, 5, object] yields two PageState entries while
            // i walks all three slots.
            while (i < majorCountList.length()) 
            {
                JSONObject entry = majorCountList.optJSONObject(i);
                // Entries that are not objects are skipped, so the list can be shorter than the
                // JSON array.
                if (entry != null)
                {
                    PageState majorCategory = new PageState();
                    // The JSON keys are stored in PageState fields with other names: Size goes to
                    // pageNo, CategoryID to pageCount and MajorCategoryScriptIndex to totalCount.
                    majorCategory.pageNo = entry.optInt("Size");
                    majorCategory.pageCount = entry.optInt("CategoryID");
                    majorCategory.totalCount = entry.optInt("MajorCategoryScriptIndex");
                    // A missing MajorCategoryName gives an empty label rather than null.
                    majorCategory.label = entry.optString("MajorCategoryName");
                    majorCategories.add(majorCategory);
                }
                i++;
            }
        }
    }

    public final int getCategoryId()
    {
        return categoryId;
    }

    public final int getSize()
    {
        return size;
    }

    public final String getCateName()
    {
        return cateName;
    }
}
