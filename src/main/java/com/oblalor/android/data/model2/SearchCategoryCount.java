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
    public ArrayList majorCategories;
    private int majorCategoryScriptIndex;
    private int size;
    
    public SearchCategoryCount(JSONObject jsonobject)
    {
        categoryId = jsonobject.optInt("CategoryID");
        majorCategoryScriptIndex = jsonobject.optInt("MajorCategoryScriptIndex");
        size = jsonobject.optInt("Size");
        cateName = jsonobject.optString("CateName");
        JSONArray jsonarray = jsonobject.optJSONArray("MajorCountList");
        // If MajorCountList is missing, majorCategories stays null rather than becoming an empty
        // list.
        if (jsonarray != null)
        {
            majorCategories = new ArrayList();
            int i = 0;
            while (i < jsonarray.length()) 
            {
                JSONObject jsonobject1 = jsonarray.optJSONObject(i);
                // Entries that are not objects are skipped, so the list can be shorter than the
                // JSON array.
                if (jsonobject1 != null)
                {
                    PageState gjcategorymajor = new PageState();
                    // The JSON keys are stored in PageState fields with other names: Size goes to
                    // pageNo, CategoryID to pageCount and MajorCategoryScriptIndex to totalCount.
                    gjcategorymajor.pageNo = jsonobject1.optInt("Size");
                    gjcategorymajor.pageCount = jsonobject1.optInt("CategoryID");
                    gjcategorymajor.totalCount = jsonobject1.optInt("MajorCategoryScriptIndex");
                    gjcategorymajor.label = jsonobject1.optString("MajorCategoryName");
                    majorCategories.add(gjcategorymajor);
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
