/*
 * Publishing category model read from a JSON object. The keys cid, n and v fill id, name and
 * value. Only when id is non-empty does each object in the class array become a PublishClass added
 * to classes in order. A null JSON object leaves every field null, and classes stays null unless
 * at least one class object is present.
 */
package com.oblalor.android.publish.category;

import android.text.TextUtils;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 发布频道分类对象
 */
public final class PublishCategory
{
    public String id;

    public String name;

    public String value;

    public Vector classes;

    public PublishCategory(JSONObject publishCategoryJson)
    {
        if (publishCategoryJson != null)
        {
            // optString yields an empty string for a missing key, so a present object never leaves
            // these three fields null.
            id = (publishCategoryJson.optString("cid"));

            name = (publishCategoryJson.optString("n"));

            value = (publishCategoryJson.optString("v"));

            if (!TextUtils.isEmpty(id))
            {
                JSONArray classJSONArray = publishCategoryJson.optJSONArray("class");
                if (classJSONArray != null && classJSONArray.length() > 0)
                {
                    int count = classJSONArray.length();
                    for (int i = 0; i < count; i++)
                    {
                        JSONObject classJSON = classJSONArray.optJSONObject(i);
                        // Array entries that are not JSON objects are skipped.
                        if (classJSON != null)
                        {
                            PublishClass clazz = new PublishClass(classJSON);
                            if (classes == null)
                            {
                                // The vector is created only for the first valid class, so callers
                                // must allow a null classes field.
                                classes = new Vector();
                            }
                            classes.add(clazz);
                        }
                    }
                }
            }
        }
    }
}
