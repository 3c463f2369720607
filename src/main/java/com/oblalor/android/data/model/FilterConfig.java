/*
 * Parses a filter configuration from a stream. parse reads the whole stream as text, parseJson
 * wraps it in a JSONObject, and the private constructor reads the version from "v" and builds one
 * FilterGroup for each object in array "g". Empty text or invalid JSON gives null rather than an
 * object.
 */
package com.oblalor.android.data.model;

import android.text.TextUtils;

import com.oblalor.android.lib.debug.StreamUtils;

import java.io.InputStream;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FilterConfig {
    public String version;

    private Vector groups;

    public FilterConfig() {
        // nothing to do
    }

    /**
     * A missing or empty "v" returns early, leaving both version and groups null; groups also
     * stays null when "g" is absent, empty or holds no objects. Non-object elements of "g" are
     * skipped.
     */
    private FilterConfig(JSONObject json) {
        if (json != null) {
            String t_v = json.optString("v");
            if (!TextUtils.isEmpty(t_v)) {
                version = t_v;
            } else {
                return;
            }

            JSONArray t_groups = json.optJSONArray("g");
            if (t_groups != null && t_groups.length() > 0) {
                int t_length = t_groups.length();
                for (int i = 0; i < t_length; i++) {
                    JSONObject t_group = t_groups.optJSONObject(i);
                    if (t_group != null) {
                        FilterGroup t_item = new FilterGroup(t_group);
                        if (groups == null) {
                            groups = new Vector();
                        }
                        groups.addElement(t_item);
                    }
                }
            }
        }
    }

    public static FilterConfig parse(InputStream stream) {
        String jsonString = StreamUtils.readString(stream);
        return parseJson(jsonString);
    }

    private static FilterConfig parseJson(String jsonString) {
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                return new FilterConfig(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Returns the internal vector itself, which may be null as described above.
     */
    public final Vector getGroups() {
        return groups;
    }
}
