/*
 * Fetches three models for one xiaoqu in a single HousingXiaoquInfo call, sending JSON in the
 * "class" form field. XiaoquModel calls getXiaoquBaseInfoByCityPinyin, XiaoquDetailPageModel calls
 * getXiaoquPeitao, and XiaoquPhotoModel calls getXiaoquPhotoInfoByXiaoquId4Mobile. Each one is
 * keyed by cityId and xiaoquPinyin, which the caller sets before the request is created.
 */
package com.oblalor.android.request;

import com.oblalor.android.lib.http.ApiRequest;

import org.apache.http.client.methods.HttpUriRequest;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class XiaoquModelRequest extends ApiRequest {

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
            // Both XiaoquModel and XiaoquPhotoModel take the city and pinyin directly as a
            // two-element argument array, in that order.
            valueArray.put(cityId);
            valueArray.put(xiaoquPinyin);
            model.put("getXiaoquBaseInfoByCityPinyin", valueArray);
            root.put("XiaoquModel", model);

            final JSONObject pagerModel = new JSONObject();
            // getXiaoquPeitao is sent with an empty argument list. The city and pinyin go in this
            // model's _classArgs instead, as [cityId, {"pinyin": xiaoquPinyin}].
            final JSONArray getXiaoquPeitao = new JSONArray();
            pagerModel.put("getXiaoquPeitao", getXiaoquPeitao);

            final JSONArray classArgs = new JSONArray();
            classArgs.put(cityId);
            final JSONObject classArg = new JSONObject();
            classArg.put("pinyin", xiaoquPinyin);
            classArgs.put(classArg);
            pagerModel.put("_classArgs", classArgs);
            root.put("XiaoquDetailPageModel", pagerModel);

            final JSONObject photoModel = new JSONObject();
            final JSONArray getPhotoInfo = new JSONArray();
            getPhotoInfo.put(cityId);
            getPhotoInfo.put(xiaoquPinyin);
            photoModel.put("getXiaoquPhotoInfoByXiaoquId4Mobile", getPhotoInfo);
            root.put("XiaoquPhotoModel", photoModel);

        } catch (JSONException e) {} // NO ACTION
        return root.toString();
    }
}
