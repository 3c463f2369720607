/*
 * Built from one object of a FulltimeCategory's "data" array. It reads a required id and name and
 * a lower-cased pinyin, and turns each object of its own optional "data" array into a
 * FulltimeSelection.
 */
package com.oblalor.android.jobs.data;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The second level of the full-time category tree, shown as a grid cell; tapping it opens the
 * panel of its selections.
 */
public final class FulltimeSubCategory {
    public int id;
    public String name;
    /** Pinyin used by the keyword filter. */
    public String searchKey;
    public Vector selections = new Vector();
    /** Set by the grid for the cells that draw a divider below their row. */
    public boolean showDivider;

    public FulltimeSubCategory(JSONObject json) throws JSONException {
        id = json.getInt("id");
        name = json.getString("name");
        // optString is used, so an absent pinyin gives an empty key rather than null.
        searchKey = json.optString("pinyin").toLowerCase();
        JSONArray array = json.optJSONArray("data");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                selections.add(new FulltimeSelection(array.getJSONObject(i)));
            }
        }
    }

    public final String getName() {
        return name;
    }
}
