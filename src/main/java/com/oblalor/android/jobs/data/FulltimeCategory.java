/*
 * Built from one element of the top-level "data" array. "name" is required, and every object in
 * its own optional "data" array becomes a FulltimeSubCategory.
 */
package com.oblalor.android.jobs.data;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The first level of the full-time category tree: a titled group of subcategories.
 */
public final class FulltimeCategory {
    public String name;
    public Vector subCategories = new Vector();

    public FulltimeCategory(JSONObject json) throws JSONException {
        name = json.getString("name");
        // A missing array leaves subCategories empty; a non-object element throws JSONException.
        JSONArray array = json.optJSONArray("data");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                subCategories.add(new FulltimeSubCategory(array.getJSONObject(i)));
            }
        }
    }
}
