/*
 * Holds a read-only group built from one JSON object: its id, title, mode, "imgUrl" and the
 * entries of its "itemList" array, each parsed with CategoryItem.fromJson.
 */
package com.oblalor.android.data.model2;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CategoryGroup
{

    public final String getTitle()
    {
        return title;
    }

    public final int getMode()
    {
        return mode;
    }

    public CategoryGroup(JSONObject jsonobject)
    {
        // A null object leaves every field at its default, which means null strings and mode 0.
        if (jsonobject != null)
        {
            id = jsonobject.optString("id");
            title = jsonobject.optString("title");
            mode = jsonobject.optInt("mode");
            iconUrl = jsonobject.optString("imgUrl");
            JSONArray jsonarray = jsonobject.optJSONArray("itemList");
            for (int i = 0; jsonarray != null && i < jsonarray.length(); i++)
            {
                CategoryItem categoryitem = CategoryItem.fromJson(jsonarray.optJSONObject(i));
                if (categoryitem != null)
                {
                    // The vector is created only when the first entry parses. So getItems returns
                    // null when the list is missing or empty, or when none of its slots holds an
                    // object.
                    if (items == null)
                    {
                        items = new Vector();
                    }
                    items.add(categoryitem);
                }
            }

        }
    }

    public final String getId()
    {
        return id;
    }
    public final String getIconUrl()
    {
        return iconUrl;
    }
    public final Vector getItems()
    {
        return items;
    }

    private String id;
    private String iconUrl;
    private Vector items;
    private int mode;
    private String title;
}
