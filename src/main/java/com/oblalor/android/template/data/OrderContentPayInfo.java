/*
 * Holds one name/url pair read from an element of an order's payInfo array. An absent or JSON-null
 * key becomes an empty string, while a null object leaves both fields null.
 */
package com.oblalor.android.template.data;

import org.json.JSONObject;

/**
 * 工单详情的购买（payInfo）对象。
 * 
 */
public class OrderContentPayInfo {

    private static final String KEY_PAYINFO_NAME = "name";
    private static final String KEY_PAYINFO_URL = "url";
    private String name;
    private String url;

    public OrderContentPayInfo(JSONObject object) {
        if (object != null) {
            name = getString(object, KEY_PAYINFO_NAME);
            url = getString(object, KEY_PAYINFO_URL);
        }
    }

    private String getString(JSONObject jsonObject, String key) {
        return jsonObject.isNull(key) ? "" : jsonObject.optString(key);
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

}
