/*
 * Serializable goods card whose toJson builds a two-element JSON array: the string "url" followed
 * by an object of image, title, area, price, company and puid. JSONObject.put drops a key whose
 * value is null, so unset fields are left out of the object.
 */
package com.oblalor.android.webim.model;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GoodsCard implements Serializable {
    private static final long serialVersionUID = -6610614260291198223L;
    public String area;
    public String company;
    public String img;
    public String price;
    public String puid;
    public String title;

    public final String toJson() {
        JSONArray cardArray = new JSONArray();
        cardArray.put("url");
        JSONObject goodsJson = new JSONObject();
        try {
            goodsJson.put("img", this.img);
            goodsJson.put("title", this.title);
            goodsJson.put("area", this.area);
            goodsJson.put("price", this.price);
            goodsJson.put("company", this.company);
            goodsJson.put("puid", this.puid);
            cardArray.put(goodsJson);
        } catch (JSONException e) {
        }
        return cardArray.toString();
    }
}
