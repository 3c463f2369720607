/*
 * Parses a tag's name and tag_id from JSON, using empty strings for missing or null keys.
 */
package com.oblalor.android.jobs.model;

import org.json.JSONObject;

public final class NameTag {

    /**
     * 标签名
     */
    public String name;
    /**
     * 标签ID
     */
    public String tagId;

    public NameTag(JSONObject jsonTag) {
        if (jsonTag != null) {
            name = optStringOrEmpty(jsonTag, "name");
            tagId = optStringOrEmpty(jsonTag, "tag_id");
        }
    }

    /**
     * A missing key or JSON null gives ""; any other value is converted to text.
     */
    private static String optStringOrEmpty(JSONObject jo, String name) {
        if (!jo.isNull(name)) {
            return jo.optString(name);
        } else {
            return "";
        }
    }
}
