/*
 * One category entry, built by fromJson. fromJson reads the common fields, then reads extra data
 * from "dataParams" according to dataSource: nested sub-items for 1, the supportFilter, showType,
 * filterParams and queryParams values for 2, and the "wapurl" string for 3. Sub-items are parsed
 * by the same method, so lists can nest to any depth. The source JSON is kept in the public json
 * field, and getItemType reads from it on each call.
 */
package com.oblalor.android.data.model2;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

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

    /**
     * The constructor is private, so instances come only from fromJson, which then sets the
     * remaining fields.
     */
    private CategoryItem(String id, String title, String shortTitle, String imgUrl, int dataSource)
    {
        this.id = id;
        this.title = title;
        this.shortTitle = shortTitle;
        this.imgUrl = imgUrl;
        this.dataSource = dataSource;
    }

    /**
     * Returns null only for null input. Missing keys give empty strings and 0 through the opt
     * methods.
     */
    public static final CategoryItem fromJson(JSONObject jsonobject)
    {
        CategoryItem item = null;
        if (jsonobject != null)
        {
            String id = jsonobject.optString("id");
            String title = jsonobject.optString("title");
            String shortTitle = jsonobject.optString("shortTitle");
            String imgUrl = jsonobject.optString("imgUrl");
            int dataSource = jsonobject.optInt("dataSource");
            item = new CategoryItem(id, title, shortTitle, imgUrl, dataSource);
            item.json = jsonobject;
            JSONObject dataParams = jsonobject.optJSONObject("dataParams");
            // For dataSource 1, 2 or 3 the "dataParams" object is read; other values or a missing
            // object leave the extra fields unset.
            if (dataParams == null)
            {
            } else
            if (dataSource == 1)
            {
                Vector vector = new Vector(0);
                JSONArray itemList = dataParams.optJSONArray("itemList");
                if (itemList != null)
                {
                    for (int j = 0; j < itemList.length(); j++)
                    {
                        CategoryItem subitem = fromJson(itemList.optJSONObject(j));
                        if (subitem != null)
                        {
                            vector.add(subitem);
                        }
                    }
                    // subItems is set only when "itemList" exists, even if it is empty, and
                    // without it getSubItems returns null. Slots that are not objects are skipped,
                    // since fromJson returns null for them.
                    item.subItems = vector;
                }
            } else
            if (dataSource == 2)
            {
                item.supportFilter = dataParams.optInt("supportFilter");
                item.showType = dataParams.optInt("showType");
                // filterParams holds JSON text. It is stored as is, and also parsed below to find
                // base_tag.
                String filter = item.filterParams = dataParams.optString("filterParams");
                item.queryParams = dataParams.optString("queryParams");
                try
                {
                    // Example: {"SecondmarketFilter":{"base_tag":"x"}} sets baseTag to "x", while
                    // a missing or explicit null base_tag leaves it null. Text that is not a JSON
                    // object throws JSONException, which is only printed; the fields set above
                    // stay.
                    JSONObject filterobject = (new JSONObject(filter)).optJSONObject("SecondmarketFilter");
                    if (filterobject != null && !filterobject.isNull("base_tag"))
                    {
                        item.baseTag = filterobject.optString("base_tag");
                    }
                }
                catch (JSONException jsonexception)
                {
                    jsonexception.printStackTrace();
                }
            } else
            if (dataSource == 3)
            {
                item.wapUrl = dataParams.optString("wapurl");
            }
        }
        return item;
    }

    /**
     * Kind of a home-page tile ("itemType" of its JSON): 1 operation zone, 3 category, 4 hot word.
     */
    public final int getItemType()
    {
        // Falls back to 0 when json is null. The value is read from the JSON on every call rather
        // than stored.
        return json != null ? json.optInt("itemType") : 0;
    }

    public final void setIndex(int index)
    {
        this.index = index;
    }

    public final int getIndex()
    {
        return index;
    }

    /**
     * Public, and set by fromJson to the object the item was read from.
     */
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
