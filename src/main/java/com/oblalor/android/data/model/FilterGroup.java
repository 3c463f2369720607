/*
 * One filter group parsed from a JSON object; FilterConfig creates one for each object in its "g"
 * array.
 */
package com.oblalor.android.data.model;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public final class FilterGroup {
    public FilterGroup() {
        // nothing to do
    }

    private int id;

    private String name;

    private Vector items;

    /**
     * Missing keys give id 0 and name "" through the opt defaults. items stays null when "ss" is
     * absent, empty or has no objects, so getItems may return null; each object in "ss" becomes a
     * TemplateItem.
     */
    public FilterGroup(JSONObject json) {
        if (json != null) {

            id = json.optInt("dsi");

            name = json.optString("dn");

            JSONArray filterItems = json.optJSONArray("ss");
            if (filterItems != null && filterItems.length() > 0) {
                int length = filterItems.length();
                for (int i = 0; i < length; i++) {
                    JSONObject json2 = filterItems.optJSONObject(i);
                    if (json2 != null) {
                        TemplateItem filterItem = new TemplateItem(json2);
                        if (items == null) {
                            items = new Vector();
                        }
                        items.addElement(filterItem);
                    }
                }
            }
        }
    }

    public final Vector getItems() {
        return items;
    }

    public final int getId() {
        return id;
    }

    public final String getName() {
        return name;
    }
}
