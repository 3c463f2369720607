/*
 * Requests price data for one xiaoqu from the HousingXiaoquInfo API. It calls getXiaoquPrice over
 * a time window ending 3600 seconds before now, with city and pinyin passed as _classArgs in the
 * "class" form field.
 */
package com.oblalor.android.request;

import com.oblalor.android.lib.http.ApiRequest;

import org.apache.http.client.methods.HttpUriRequest;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class XiaoquPriceRequest extends ApiRequest {

    public String cityId;
    public String xiaoquPinyin;

    @Override
    protected final HttpUriRequest createRequest() {

        apiName = "HousingXiaoquInfo";
        addFormField("class", buildArgs());

        return super.createRequest();

    }

    private String buildArgs() {
        final JSONObject root = new JSONObject();
        try {
            final JSONObject model = new JSONObject();
            final JSONArray valueArray = new JSONArray();
            // Both bounds are Unix seconds, each read from the clock separately. For example, at
            // now = 1,500,000,000 the window is [1,486,608,000, 1,499,996,400].
            final long notBefore = System.currentTimeMillis() / 1000 - 13392000;
            final long notAfter = System.currentTimeMillis() / 1000 - 3600;
            valueArray.put(notBefore);
            valueArray.put(notAfter);
            model.put("getXiaoquPrice", valueArray);

            final JSONArray classArgs = new JSONArray();
            classArgs.put(cityId);
            final JSONObject classArg = new JSONObject();
            classArg.put("pinyin", xiaoquPinyin);
            classArgs.put(classArg);
            model.put("_classArgs", classArgs);
            root.put("XiaoquPriceModel", model);
        } catch (JSONException e) {} // NO ACTION
        return root.toString();
    }
}
