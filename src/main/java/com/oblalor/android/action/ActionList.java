/*
 * Parses operation JSON into two lists of ActionItem, one read from data.top and one from
 * data.bottom.
 */
package com.oblalor.android.action;

import android.text.TextUtils;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Action Json 数据.
 */
public final class ActionList {
    /**
     * Stays null when the JSON has no top array; bottomItems follows the same rule for the bottom
     * array.
     */
    public Vector topItems;
    public Vector bottomItems;

    /**
     * parse action json.
     *
     * @param json action json.
     * @return ActionList
     */
    public static ActionList parse(String json) {
        // Null or empty input returns null; any other input returns a non-null list.
        ActionList list = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                list = new ActionList();
                // When the data object is missing, the result is an empty list with both fields
                // null.
                JSONObject jObj = new JSONObject(json).optJSONObject("data");
                if (jObj == null) {
                    return list;
                }

                JSONArray topArray = jObj.optJSONArray("top");
                if (topArray != null) {
                    int topItemCount = topArray.length();
                    list.topItems = new Vector(topItemCount);
                    for (int i = 0; i < topItemCount; i++) {
                        // Elements that are not objects reach ActionItem as null, so each list
                        // keeps one entry per array element.
                        JSONObject itemObj = topArray.optJSONObject(i);
                        ActionItem item = new ActionItem(itemObj);
                        list.topItems.add(item);
                    }
                }

                JSONArray bottomArray = jObj.optJSONArray("bottom");
                if (bottomArray != null) {
                    int bottomItemCount = bottomArray.length();
                    list.bottomItems = new Vector(bottomItemCount);
                    for (int i = 0; i < bottomItemCount; i++) {
                        JSONObject itemObj = bottomArray.optJSONObject(i);
                        ActionItem item = new ActionItem(itemObj);
                        list.bottomItems.add(item);
                    }
                }
            } catch (Exception e) {
                //do nothing
            }
        }
        return list;
    }
}
