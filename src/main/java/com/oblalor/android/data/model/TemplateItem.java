/*
 * Reads one street entry with optInt and optString, so missing keys become 0 and empty strings. A
 * null object leaves id at 0 and key and name null.
 */
package com.oblalor.android.data.model;

import org.json.JSONObject;

/**
 * One street of a district filter group ("ss" entries).
 */
public final class TemplateItem {

    private int id;

    private String key;

    private String name;

    public TemplateItem(JSONObject json) {
        if (json != null) {
            id = json.optInt("ssi");
            key = json.optString("sp");
            name = json.optString("sn");
        }
    }

    public final int getId() {
        return id;
    }

    public final String getKey() {
        return key;
    }

    public final String getName() {
        return name;
    }
}
