package com.oblalor.android.request;

import android.text.TextUtils;

import com.oblalor.android.GJApplication;
import com.oblalor.android.data.AppPrefs;
import com.oblalor.android.data.city.CityInfo;
import com.oblalor.android.lib.debug.Logger;
import com.oblalor.android.lib.http.ApiRequest;

import java.net.URLEncoder;

import org.apache.http.client.methods.HttpUriRequest;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Requests housing posts inside a map rectangle; every filter is an object of name, operator "="
 * and value in queryFilters.
 */
public final class MapHousingInfoRequest extends ApiRequest {

    public int locationId;
    public String northWestCorner;
    public String southEastCorner;
    public String price;
    public String area;
    public String houseType;

    public int pageSize = 10;
    public int pageIndex = -1;

    public MapHousingInfoRequest() {
        apiName = "GetMapHousingInfo";
    }

    @Override
    protected final HttpUriRequest createRequest() {
        addFormField("jsonArgs", URLEncoder.encode(buildArgs()));
        return super.createRequest();
    }

    private String buildArgs() {
        final JSONObject root = new JSONObject();
        try {
            // The city index is the current city's; category 7 and major index 5 are fixed, and
            // the filters below vary with the fields.
            CityInfo city = AppPrefs.getCityInfo(GJApplication.getInstance());
            String cityScriptIndex = String.valueOf(city.provinceId * 100 + city.displayOrder);
            root.put("cityScriptIndex", cityScriptIndex);
            root.put("categoryId", 7);
            root.put("majorCategoryScriptIndex", 5);

            root.put("pageIndex", String.valueOf(pageIndex));
            root.put("pageSize", String.valueOf(pageSize));

            final JSONArray array = new JSONArray();
            root.put("queryFilters", array);

            JSONObject obj = new JSONObject();
            obj.put("name", "northWest");
            obj.put("operator", "=");
            obj.put("value", northWestCorner);
            array.put(obj);

            obj = new JSONObject();
            obj.put("name", "southEast");
            obj.put("operator", "=");
            obj.put("value", southEastCorner);
            array.put(obj);

            // locationId 0 is still sent as "0", unlike price, houseType and area, which are
            // skipped when empty.
            obj = new JSONObject();
            obj.put("name", "locationId");
            obj.put("operator", "=");
            obj.put("value", String.valueOf(locationId));
            array.put(obj);

            obj = new JSONObject();
            obj.put("name", "locationType");
            obj.put("operator", "=");
            // locationType is always "4" for this request.
            obj.put("value", "4");
            array.put(obj);

            if (!TextUtils.isEmpty(price)) {
                obj = new JSONObject();
                obj.put("name", "price");
                obj.put("operator", "=");
                obj.put("value", price);
                array.put(obj);
            }

            if (!TextUtils.isEmpty(houseType)) {
                obj = new JSONObject();
                obj.put("name", "huxing_shi");
                obj.put("operator", "=");
                obj.put("value", houseType);
                array.put(obj);
            }

            if (!TextUtils.isEmpty(area)) {
                obj = new JSONObject();
                obj.put("name", "area");
                obj.put("operator", "=");
                obj.put("value", area);
                array.put(obj);
            }

        } catch (Exception e) {
            // With logging enabled a JSON failure is rethrown so it shows up; otherwise the partly
            // built root is sent.
            if (Logger.enabled) {
                throw new RuntimeException(e);
            }
        }
        return root.toString();
    }

}
