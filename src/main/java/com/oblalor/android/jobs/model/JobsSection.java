/*
 * Turns a JSON array into a Vector of JobMenuItem in array order, one item per object entry.
 */
package com.oblalor.android.jobs.model;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The "top" section of the jobs home data: the hot job entries shown in the grid.
 */
public final class JobsSection {
    public final Vector<JobMenuItem> items = new Vector<JobMenuItem>();

    public JobsSection(JSONArray array) {
        // Entries that are not objects are dropped, so items can be shorter than the array.
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            if (object != null) {
                items.add(new JobMenuItem(object));
            }
        }
    }
}
