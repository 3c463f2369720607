/*
 * Requests one page of houses for a xiaoqu, given by city code and pinyin, through the
 * HousingXiaoquInfo API, sending JSON in the "class" form field. xiaoquType selects both the
 * method name and the price filter key.
 */
package com.oblalor.android.request;

import android.text.TextUtils;

import com.oblalor.android.lib.http.ApiRequest;

import org.apache.http.client.methods.HttpUriRequest;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class XiaoquDetailRequest extends ApiRequest {

    public int xiaoquType;

    public String cityCode;
    public String pinyin;
    public String priceValue;
    public String areaValue;
    public String huxingValue;

    public int pageIndex = 0;
    public int pageSize = 10;

    @Override
    protected final HttpUriRequest createRequest() {

        apiName = "HousingXiaoquInfo";
        addFormField("class", buildArgs());

        return super.createRequest();

    }

    private String buildArgs() {
        // Type 5 uses getXiaoquSellHouse with sell_price, and type 1 uses getXiaoquRentHouse with
        // rent_price. Any other value, such as 0 or 3, falls through to getXiaoquShareHouse with
        // share_price.
        final String houseType = xiaoquType == 5 ? "getXiaoquSellHouse"
                : xiaoquType == 1 ? "getXiaoquRentHouse" : "getXiaoquShareHouse";
        final String priceKey = xiaoquType == 5 ? "sell_price"
                : xiaoquType == 1 ? "rent_price" : "share_price";

        final JSONObject root = new JSONObject();
        try {
            final JSONObject model = new JSONObject();

            // _classArgs is [cityCode, {pinyin, plus any of the price key, area and huxing_shi}].
            // Empty filter values are left out of the object.
            final JSONArray classArgs = new JSONArray();
            classArgs.put(cityCode);
            final JSONObject filterArg = new JSONObject();
            filterArg.put("pinyin", pinyin);
            if (!TextUtils.isEmpty(priceValue)) {
                filterArg.put(priceKey, priceValue);
            }
            if (!TextUtils.isEmpty(areaValue)) {
                filterArg.put("area", areaValue);
            }
            if (!TextUtils.isEmpty(huxingValue)) {
                filterArg.put("huxing_shi", huxingValue);
            }
            classArgs.put(filterArg);
            model.put("_classArgs", classArgs);

            final JSONArray valueArray = new JSONArray();
            // The method's arguments are [pageIndex, pageSize], which default to [0, 10].
            valueArray.put(pageIndex);
            valueArray.put(pageSize);
            model.put(houseType, valueArray);

            root.put("XiaoquDetailPageModelForMobile", model);
        } catch (JSONException e) {} // NO ACTION
        return root.toString();
    }
}
