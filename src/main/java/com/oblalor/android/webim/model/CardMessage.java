package com.oblalor.android.webim.model;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CardMessage implements Serializable {
    private static final long serialVersionUID = 7822528905745603469L;
    public GoodsCard goods;

    /**
     * The goods JSON is added as a string element, so it appears escaped inside "contents".
     * Without goods, "contents" is an empty array.
     */
    public final String toJson() {
        JSONObject jSONObject = new JSONObject();
        JSONArray jSONArray = new JSONArray();
        if (this.goods != null) {
            jSONArray.put(this.goods.toJson());
        }
        try {
            jSONObject.put("contents", jSONArray);
        } catch (JSONException e) {
        }
        return jSONObject.toString();
    }
}
