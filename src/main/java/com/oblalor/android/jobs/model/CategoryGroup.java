/*
 * Turns one letter's JSON array into HistoryJobItem objects, keeping each one in its own list and
 * also appending it to the two caller-supplied vectors, which must be non-null whenever the array
 * is.
 */
package com.oblalor.android.jobs.model;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分类直达的每个大类
 * 
 */
public final class CategoryGroup {

    Vector items;

    public CategoryGroup(JSONArray group, Vector items, Vector allItems)
            throws JSONException {
        if (group != null) {
            this.items = new Vector();
            for (int i = 0; i < group.length(); i++) {
                JSONObject jsonItem = group.getJSONObject(i);
                if (jsonItem != null) {
                    HistoryJobItem item = new HistoryJobItem(jsonItem);
                    // Only the item at the array's final index is flagged as last, for example
                    // index 2 of a three-element group.
                    if (i == (group.length() - 1)) {
                        item.setLast(true);
                    }
                    this.items.add(item);
                    items.add(item);
                    allItems.add(item);
                }
            }
        }
    }

}
