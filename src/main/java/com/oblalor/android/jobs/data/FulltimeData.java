/*
 * Parses the whole category reply: an optional version, an optional "hot" array of HotCategory and
 * a required "data" array of FulltimeCategory. The tree is parsed recursively down to
 * FulltimeSelection.
 */
package com.oblalor.android.jobs.data;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The full-time category data: the hot jobs ("hot") and the category tree ("data").
 */
public final class FulltimeData {
    public String version;
    public Vector hotCategories = new Vector();
    public Vector categories = new Vector();

    public FulltimeData(JSONObject json) throws JSONException {
        version = json.optString("version");
        JSONArray hot = json.optJSONArray("hot");
        if (hot != null) {
            for (int i = 0; i < hot.length(); i++) {
                hotCategories.add(new HotCategory(hot.getJSONObject(i)));
            }
        }
        // getJSONArray throws when "data" is missing, so a reply without the tree fails as a whole
        // and leaves FulltimeLoadCallback with no data.
        JSONArray data = json.getJSONArray("data");
        for (int i = 0; i < data.length(); i++) {
            categories.add(new FulltimeCategory(data.getJSONObject(i)));
        }
    }
}
