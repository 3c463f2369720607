/*
 * Serializable tag label parsed from JSON. type is fixed to tag, while count and categoryId are
 * never set here and stay 0 unless a caller assigns them.
 */
package com.oblalor.android.jobs.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 标签文本
 */
public final class TextItem implements Serializable {
    private static final long serialVersionUID = 576035183007487955L;
    private String tagId;
    private String tagName;
    private String type;
    public int count;
    public int categoryId;

    public TextItem(JSONObject jo) {
        if (jo != null) {
            tagId = optStringOrEmpty(jo, "tag_id");
            tagName = optStringOrEmpty(jo, "tag_name");
            // Set only when jo is non-null, so a null input leaves tagId, tagName and type all
            // null.
            type = "tag";
        }
    }

    /**
     * A missing key or JSON null gives ""; any other value is converted to text, so 5 becomes "5".
     */
    private static String optStringOrEmpty(JSONObject jo, String name) {
        if (!jo.isNull(name)) {
            return jo.optString(name);
        } else {
            return "";
        }
    }

    public final String getTagId() {
        return tagId;
    }

    public final String getTagName() {
        return tagName;
    }

    public final String getType() {
        return type;
    }

}
