/*
 * Builds the WantedIntensionRecommend API call, sending only the logged-in user's id as a form
 * field before ApiRequest creates the HTTP request.
 */
package com.oblalor.android.jobs.intension;

import com.oblalor.android.GJApplication;
import com.oblalor.android.lib.http.ApiRequest;
import com.oblalor.android.lib.login.LoginHelper;

import org.apache.http.client.methods.HttpUriRequest;

public final class IntensionRecommendRequest extends ApiRequest {

	@Override
	protected final HttpUriRequest createRequest() {
		apiName = "WantedIntensionRecommend";
		GJApplication.getInstance();

		addFormField("user_id", LoginHelper.getLoginId());

		return super.createRequest();
	}

}
