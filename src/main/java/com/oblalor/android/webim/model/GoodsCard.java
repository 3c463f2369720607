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

    /**
     * Produces a two-element array: the literal "url", then an object with the card fields. Fields
     * that are null are left out, because JSONObject.put with null removes the key.
     */
    public final String toJson() {
        JSONArray jSONArray = new JSONArray();
        jSONArray.put("url");
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("img", this.img);
            jSONObject.put("title", this.title);
            jSONObject.put("area", this.area);
            jSONObject.put("price", this.price);
            jSONObject.put("company", this.company);
            jSONObject.put("puid", this.puid);
            jSONArray.put(jSONObject);
        } catch (JSONException e) {
        }
        return jSONArray.toString();
    }
}
