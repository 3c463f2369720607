/*
 * Serializable card message whose JSON form is an object with a contents array that holds the
 * goods card's JSON text as one string element, or is empty when no card is set.
 */
package com.oblalor.android.webim.model;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CardMessage implements Serializable {
    private static final long serialVersionUID = 7822528905745603469L;
    public GoodsCard goods;

    public final String toJson() {
        JSONObject json = new JSONObject();
        JSONArray contents = new JSONArray();
        if (this.goods != null) {
            contents.put(this.goods.toJson());
        }
        try {
            json.put("contents", contents);
        } catch (JSONException e) {
        }
        return json.toString();
    }
}
