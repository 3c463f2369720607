/*
 * Keeps the object entries of a JSON array and, on request, wraps each in a TextItem.
 */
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
        // Entries that are not objects are skipped, so items can be shorter than the array.
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            if (object != null) {
                items.add(object);
            }
        }
    }

    /**
     * 子类别，每项是一个TextItem(tag_id, tag_name)
     */
    public final Vector getSubItems() {
        // A fresh Vector is built on every call, so each call returns new TextItem wrappers over
        // the same stored JSON objects.
        Vector subItems = new Vector(items.size());
        for (JSONObject object : items) {
            subItems.add(new TextItem(object));
        }
        return subItems;
    }
}
