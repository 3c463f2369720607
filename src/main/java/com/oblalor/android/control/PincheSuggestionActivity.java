/*
 * Builds a suggestion query for the pinche module. The query combines a city index taken from the
 * stored CityInfo, the URL-encoded keyword and fixed category values. It enqueues the query as an
 * ajaxSuggestion ApiRequest whose SuggestionCallback runs on the main looper.
 */
package com.oblalor.android.control;

import android.os.Looper;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.data.city.CityInfo;
import com.oblalor.android.lib.http.ApiRequest;
import com.oblalor.android.lib.http.RequestQueue;

import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * 拼车搜索页
 */
public class PincheSuggestionActivity extends SuggestionActivity{
	@Override
	protected final void requestSuggestions(String query) {
		JSONObject jsonArgs = new JSONObject();
		// Any exception is swallowed and the request is still sent with whatever fields were added
		// before the failure; if encoding fails, jsonArgs holds only cityScriptIndex.
		try {
			// set city id
            final CityInfo cityInfo = AppDataUtil.getCityInfo(PincheSuggestionActivity.this);
            // Combines province and display order into one index; for example, provinceId 12 and
            // displayOrder 3 give 1203.
            final int cityId = cityInfo.provinceId *100 + cityInfo.displayOrder;
            jsonArgs.put("cityScriptIndex", String.valueOf(cityId));
            jsonArgs.put("keyword", URLEncoder.encode(query, "utf-8"));
            jsonArgs.put("categoryId", String.valueOf(6));
            jsonArgs.put("majorCategoryScriptIndex", String.valueOf(9));
            jsonArgs.put("module", "pinche");
        } catch (Exception e) {
        }
        final ApiRequest request = new ApiRequest();
        request.apiName = "ajaxSuggestion";
        request.addFormField("jsonArgs", jsonArgs.toString());
        request.listener = new SuggestionCallback(this, Looper.getMainLooper(), query);
        RequestQueue.getInstance().enqueue(request);
	}
}
