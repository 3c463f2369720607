package com.oblalor.android.jobs.model;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The third-level categories ("data") under a job category; a category with them is not opened
 * as a list directly.
 */
public final class SubCategory {
    public final Vector<JSONObject> items = new Vector<JSONObject>();

    public SubCategory(JSONArray array) {
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            if (object != null) {
                items.add(object);
            }
        }
    }
}
