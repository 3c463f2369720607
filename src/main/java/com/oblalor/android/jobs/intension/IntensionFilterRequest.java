/*
 * Builds the WantedIntensionFilter API call for the logged-in user. createRequest adds the form
 * fields and then lets ApiRequest build the HTTP request.
 */
package com.oblalor.android.jobs.intension;

import com.oblalor.android.GJApplication;
import com.oblalor.android.jobs.response.FilterItem;
import com.oblalor.android.lib.http.ApiRequest;
import com.oblalor.android.lib.login.LoginHelper;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.http.client.methods.HttpUriRequest;
import org.json.JSONObject;

public final class IntensionFilterRequest extends ApiRequest {

	/**
	 * 2 by default. Only action 1 sends the filters field.
	 */
	public int action = 2;

	public LinkedHashMap filters = null;

	@Override
	protected final HttpUriRequest createRequest() {
		apiName = "WantedIntensionFilter";
		GJApplication.getInstance();

		addFormField("user_id", LoginHelper.getLoginId());
		addFormField("action", String.valueOf(action));
		if (action == 1) {
			addFormField("filters", buildFiltersJson());
		}

		return super.createRequest();
	}

	/**
	 * Serializes filters as one JSON object that maps each key to its FilterItem value, e.g.
	 * {"k":"v"}. Returns an empty string when filters is null or when any entry fails, such as a
	 * value that is not a FilterItem.
	 */
	private String buildFiltersJson() {
		String result = "";
		if (filters == null) {
			return result;
		}

		try {
			JSONObject object = new JSONObject();

			for (Iterator iter = filters.entrySet().iterator(); iter.hasNext();) {
				Map.Entry kv = (Map.Entry) iter.next();
				FilterItem item = (FilterItem) kv.getValue();
				object.put((String) kv.getKey(), item.value);
			}
			result = object.toString();
		} catch (Exception e) {
			// ignore
		}
		return result;
	}

}
