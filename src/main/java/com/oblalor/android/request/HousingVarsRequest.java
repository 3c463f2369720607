/*
 * Queries HousingVars through the HousingListPageInfo API. The JSON sent in the "class" form field
 * calls getUrlPriceRange with the area type and price-range type and lists two property names.
 */
package com.oblalor.android.request;

import com.oblalor.android.lib.http.ApiRequest;

import org.apache.http.client.methods.HttpUriRequest;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class HousingVarsRequest extends ApiRequest {

    public String areaType;
    public int priceRangeType;

    @Override
    protected final HttpUriRequest createRequest() {

        apiName = "HousingListPageInfo";
        addFormField("class", buildArgs());

        return super.createRequest();

    }

    private String buildArgs() {
        final JSONObject root = new JSONObject();
        try {
            final JSONObject vars = new JSONObject();
            final JSONArray getUrlPriceRangeArgs = new JSONArray();
            // Argument order is fixed: areaType first, then priceRangeType.
            getUrlPriceRangeArgs.put(areaType);
            getUrlPriceRangeArgs.put(priceRangeType);
            vars.put("getUrlPriceRange", getUrlPriceRangeArgs);

            final JSONArray propertyArgs = new JSONArray();
            propertyArgs.put("AREA_TYPE_IN_URL");
            propertyArgs.put("HUXING_SHI_SEARCH");
            vars.put("_property", propertyArgs);
            // The root ends up as
            // {"HousingVars":{"getUrlPriceRange":[areaType,priceRangeType],"_property":["AREA_TYPE_IN_URL","HUXING_SHI_SEARCH"]}}.
            root.put("HousingVars", vars);
        } catch (JSONException e) {

        }
        return root.toString();
    }

}
