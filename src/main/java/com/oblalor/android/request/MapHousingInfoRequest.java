/*
 * Fetches a page of housing listings inside a map rectangle from the GetMapHousingInfo API. The
 * constructor fixes the API name, and createRequest turns the public fields into one JSON object,
 * URL-encodes it and sends it as the jsonArgs form field. The JSON holds the city index, fixed
 * category values, paging, and a queryFilters list of name/operator/value objects that all use
 * "=".
 */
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

public final class MapHousingInfoRequest extends ApiRequest {

    public int locationId;
    public String northWestCorner;
    public String southEastCorner;
    public String price;
    public String area;
    public String houseType;

    public int pageSize = 10;
    /**
     * Unless the caller changes it, the page index is sent as the string "-1".
     */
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
            // For example, provinceId 11 with displayOrder 5 gives the index "1105".
            String cityScriptIndex = String.valueOf(city.provinceId * 100 + city.displayOrder);
            root.put("cityScriptIndex", cityScriptIndex);
            root.put("categoryId", 7);
            root.put("majorCategoryScriptIndex", 5);

            root.put("pageIndex", String.valueOf(pageIndex));
            root.put("pageSize", String.valueOf(pageSize));

            final JSONArray array = new JSONArray();
            // The array is attached to the root before any filters are added. Later puts still
            // appear in the output because the root holds this same array object.
            root.put("queryFilters", array);

            // Four filters are added on every build: northWest, southEast, locationId and
            // locationType. Their values come straight from the fields, except locationType, which
            // is the constant "4".
            JSONObject filter = new JSONObject();
            filter.put("name", "northWest");
            filter.put("operator", "=");
            filter.put("value", northWestCorner);
            array.put(filter);

            filter = new JSONObject();
            filter.put("name", "southEast");
            filter.put("operator", "=");
            filter.put("value", southEastCorner);
            array.put(filter);

            filter = new JSONObject();
            filter.put("name", "locationId");
            filter.put("operator", "=");
            filter.put("value", String.valueOf(locationId));
            array.put(filter);

            filter = new JSONObject();
            filter.put("name", "locationType");
            filter.put("operator", "=");
            filter.put("value", "4");
            array.put(filter);

            // Price, house type and area are added only when non-empty, so an unset filter is
            // omitted rather than sent blank. House type goes under the name huxing_shi.
            if (!TextUtils.isEmpty(price)) {
                filter = new JSONObject();
                filter.put("name", "price");
                filter.put("operator", "=");
                filter.put("value", price);
                array.put(filter);
            }

            if (!TextUtils.isEmpty(houseType)) {
                filter = new JSONObject();
                filter.put("name", "huxing_shi");
                filter.put("operator", "=");
                filter.put("value", houseType);
                array.put(filter);
            }

            if (!TextUtils.isEmpty(area)) {
                filter = new JSONObject();
                filter.put("name", "area");
                filter.put("operator", "=");
                filter.put("value", area);
                array.put(filter);
            }

        } catch (Exception e) {
            // When logging is enabled, a JSON error is rethrown as a RuntimeException. Otherwise
            // it is dropped, and the JSON built up to the failing step is returned.
            if (Logger.enabled) {
                throw new RuntimeException(e);
            }
        }
        return root.toString();
    }

}
