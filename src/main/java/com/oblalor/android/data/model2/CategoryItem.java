package com.oblalor.android.data.model2;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Category entry whose extra fields depend on dataSource: 1 has sub items, 2 has filter
 * parameters, 3 has a web link.
 */
public final class CategoryItem
{

    public final String getBaseTag()
    {
        return baseTag;
    }

    public final String getId()
    {
        return id;
    }

    public final String getTitle()
    {
        return title;
    }

    public final String getShortTitle()
    {
        return shortTitle;
    }

    public final String getImgUrl()
    {
        return imgUrl;
    }

    public final int getDataSource()
    {
        return dataSource;
    }

    public final String getWapUrl()
    {
        return wapUrl;
    }

    public final int getSupportFilter()
    {
        return supportFilter;
    }

    public final int getShowType()
    {
        return showType;
    }

    public final String getFilterParams()
    {
        return filterParams;
    }

    public final String getQueryParams()
    {
        return queryParams;
    }

    public final Vector getSubItems()
    {
        return subItems;
    }

    private CategoryItem(String s, String s1, String s2, String s3, int i)
    {
        id = s;
        title = s1;
        shortTitle = s2;
        imgUrl = s3;
        dataSource = i;
    }

    /**
     * Returns null only for a null object; otherwise the raw JSON is kept in json for later use.
     */
    public static final CategoryItem fromJson(JSONObject jsonobject)
    {
        CategoryItem categoryitem = null;
        if (jsonobject != null)
        {
            String s = jsonobject.optString("id");
            String s1 = jsonobject.optString("title");
            String s2 = jsonobject.optString("shortTitle");
            String s3 = jsonobject.optString("imgUrl");
            int i = jsonobject.optInt("dataSource");
            categoryitem = new CategoryItem(s, s1, s2, s3, i);
            categoryitem.json = jsonobject;
            JSONObject jsonobject1 = jsonobject.optJSONObject("dataParams");
            // For dataSource 1, 2 or 3 the "dataParams" object is read; other values or a missing
            // object leave the extra fields unset.
            if (jsonobject1 == null)
            {
            } else
            if (i == 1)
            {
                Vector vector = new Vector(0);
                JSONArray jsonarray = jsonobject1.optJSONArray("itemList");
                if (jsonarray != null)
                {
                    // Children are parsed with fromJson recursively, so items nest to any depth;
                    // subItems stays null without an "itemList".
                    for (int j = 0; j < jsonarray.length(); j++)
                    {
                        CategoryItem subitem = fromJson(jsonarray.optJSONObject(j));
                        if (subitem != null)
                        {
                            vector.add(subitem);
                        }
                    }
                    categoryitem.subItems = vector;
                }
            } else
            if (i == 2)
            {
                categoryitem.supportFilter = jsonobject1.optInt("supportFilter");
                categoryitem.showType = jsonobject1.optInt("showType");
                // filterParams holds JSON text in a string and is parsed a second time to find
                // base_tag.
                String filter = categoryitem.filterParams = jsonobject1.optString("filterParams");
                categoryitem.queryParams = jsonobject1.optString("queryParams");
                try
                {
                    JSONObject filterobject = (new JSONObject(filter)).optJSONObject("SecondmarketFilter");
                    // The isNull check keeps baseTag null when base_tag is present but JSON null,
                    // instead of the text "null".
                    if (filterobject != null && !filterobject.isNull("base_tag"))
                    {
                        categoryitem.baseTag = filterobject.optString("base_tag");
                    }
                }
                catch (JSONException jsonexception)
                {
                    jsonexception.printStackTrace();
                }
            } else
            if (i == 3)
            {
                categoryitem.wapUrl = jsonobject1.optString("wapurl");
            }
        }
        return categoryitem;
    }

    /**
     * Kind of a home-page tile ("itemType" of its JSON): 1 operation zone, 3 category, 4 hot word.
     */
    public final int getItemType()
    {
        return json != null ? json.optInt("itemType") : 0;
    }

    public final void setIndex(int i)
    {
        index = i;
    }

    public final int getIndex()
    {
        return index;
    }

    public JSONObject json;
    private String baseTag;
    private int dataSource;
    private String filterParams;
    private String id;
    private String imgUrl;
    private int index;
    private String queryParams;
    private int showType;
    private int supportFilter;
    private String wapUrl;
    private String title;
    private String shortTitle;
    private Vector subItems;
}
