/*
 * Sends one HTTP request carrying app and user identification headers and returns the response
 * status code. A GET is made when params is null; otherwise a POST is made with a UTF-8
 * form-encoded body. The result is -1 when no response comes back or anything is thrown, because
 * every exception is caught here.
 */
package com.oblalor.android.trace;

import android.content.Context;

import com.oblalor.android.GJApplication;
import com.oblalor.android.StringIds;
import com.oblalor.android.data.AppPrefs;
import com.oblalor.android.lib.debug.NetworkUtil;

import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;

public final class ReportSender {
	public static int sendRequest(final Context context, final String url,
			final List params) {
		// Stays -1 when execute throws or returns null, so callers can treat any value other than
		// a status code as failure.
		int response = -1;
		HttpResponse res = null;
		HttpUriRequest request = null;
		HttpClient httpClient = new DefaultHttpClient();

		// let the network helper prepare the client for the current connection
		NetworkUtil.configureClient(context, httpClient);

		// set timeout
		HttpParams paramsx = httpClient.getParams();
		// 30000 ms is 30 seconds; only the connection timeout is set here.
		int CONNECTION_TIME_OUT = 30000;
		HttpConnectionParams.setConnectionTimeout(paramsx, CONNECTION_TIME_OUT);
		try {
			// Only null selects GET; a non-null list, even an empty one, produces a POST with a
			// form body.
			if (params == null) {
				request = new HttpGet(url);
			} else {
				request = new HttpPost(url);
				final String HTTP_CHARSET = HTTP.UTF_8;
				((HttpPost) request).setEntity(new UrlEncodedFormEntity(params,
						HTTP_CHARSET));
			}

			// add a header
			request.addHeader("clientAgent", GJApplication.getDeviceInfo());
			String model = context.getResources().getString(
					StringIds.model);
			request.addHeader("model", model);
			String version = GJApplication.versionName;
			request.addHeader("versionId", version);
			String customerId = GJApplication.appName;
			request.addHeader("customerId", customerId);
			String userId = AppPrefs.getUserId(context);
			// The userId and agency headers are left out when the value is null or empty, while
			// the other headers are always sent.
			if (userId != null && userId.length() > 0) {
				request.addHeader("userId", userId);
			}
			String agencyId = GJApplication.getAgencyId();
			if (agencyId != null && agencyId.length() > 0) {
				request.addHeader("agency", agencyId);
			}

			res = httpClient.execute(request);
			if (res != null) {
				// Any status, including error codes, is returned unchanged; TraceDbHelper treats
				// only 200 as success.
				response = res.getStatusLine().getStatusCode();
			}
		} catch (Exception e) {
		} catch (Throwable e) {
		}
		return response;
	}
}
