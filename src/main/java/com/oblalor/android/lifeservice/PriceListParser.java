/*
 * Turns a JSON array string of price objects into a Vector of PriceItem.
 */
package com.oblalor.android.lifeservice;

import android.text.TextUtils;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
* 价格列表解析类
*/
public abstract class PriceListParser {
    /**
     * 解析价格列表
     * @param data 要解析的价格json数据
     * @return 装载PriceItem的Vector
     */
    public static Vector parsePriceList(String data) {
        Vector items = null;
        if (!TextUtils.isEmpty(data)) {
            JSONArray array = null;
            try {
                array = new JSONArray(data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (array != null) {
                items = new Vector(0);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject itemJson = array.optJSONObject(i);
                    if (itemJson != null) {
                        String name = itemJson.optString("name");
                        String price = itemJson.optString("price");
                        items.add(new PriceItem(name, price));
                    }
                }
            }
        }
        return items;
    }
}
