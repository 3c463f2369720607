/*
 * Requests related housing listings for one post through the HousingListPageInfo API, sending a
 * nested JSON object in the "class" form field. The JSON names the HousingRecommendForMobile
 * model, gives it arguments under _classArgs, and asks getRelatedHouseList for 10 items. postInfo
 * must be set before the request is created.
 */
package com.oblalor.android.request;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.GJApplication;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.lib.http.ApiRequest;

import org.apache.http.client.methods.HttpUriRequest;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class HousingRecommendRequest extends ApiRequest {

    public PostData2 postInfo;

    @Override
    protected final HttpUriRequest createRequest() {

        apiName = "HousingListPageInfo";
        addFormField("class", buildArgs());

        return super.createRequest();

    }

    private String buildArgs() {
        final int city_code = AppDataUtil.getCityInfo(GJApplication.getInstance()).getSortKey();
        final int major_index = postInfo.getMajorCategory();
        // Posts whose is_premier field is "true" (in any case) send house_id as puid with agent 1.
        // Other posts send their puid field with agent 0.
        final boolean is_new = postInfo.getField("is_premier").equalsIgnoreCase("true");
        final String puid = is_new ? postInfo.getField("house_id") : postInfo.getField("puid");
        final int agent = is_new ? 1 : 0;

        final JSONObject root = new JSONObject();
        try {
            final JSONObject recommend = new JSONObject();
            final JSONArray recommendArgs = new JSONArray();

            final JSONObject args = new JSONObject();
            args.put("city_code", city_code);
            args.put("major_index", major_index);
            args.put("puid", puid);
            args.put("agent", agent);

            recommendArgs.put(args);
            recommend.put("_classArgs", recommendArgs);

            final JSONArray countArray = new JSONArray();
            countArray.put(10);
            recommend.put("getRelatedHouseList", countArray);
            root.put("HousingRecommendForMobile", recommend);
        } catch (JSONException e) {

        }
        // The result has the shape
        // {"HousingRecommendForMobile":{"_classArgs":[{city_code,major_index,puid,agent}],"getRelatedHouseList":[10]}},
        // with key order not fixed.
        return root.toString();
    }

}
