/*
 * Parsed from one object of the "hot" array; id and name are required and code is optional.
 */
package com.oblalor.android.jobs.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A hot job shown with an icon above the full-time category tree.
 */
public final class HotCategory {
    public int id;
    public String name;
    public String code;
    /** Icon drawable, set by the screen from the id; 0 when there is none. */
    public int iconRes;

    /**
     * A missing id or name throws JSONException, which aborts the whole FulltimeData parse.
     */
    public HotCategory(JSONObject json) throws JSONException {
        id = json.getInt("id");
        name = json.getString("name");
        code = json.optString("code");
    }
}
