/*
 * Handles a finished ServiceRequest for CalledCommentActivity. It reads and parses the JSON body
 * in this callback and posts every visible outcome through runOnUiThread. A readable reply passes
 * its status and error texts to ShowCalledResultRunnable. A read or parse exception shows the
 * server-error toast, and a nonzero result code shows the network-error toast.
 */
package com.oblalor.android.comment;

import java.io.InputStream;

import org.json.JSONObject;

import com.oblalor.android.lib.debug.Logger;
import com.oblalor.android.lib.debug.StreamUtils;
import com.oblalor.android.lib.http.CompletionListener;
import com.oblalor.android.lib.http.ServiceRequest;

final class CalledCommentHttpCallback implements CompletionListener {
	final CalledCommentActivity activity;

	CalledCommentHttpCallback(CalledCommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onHttpComplete(ServiceRequest request) {
		// Posted before any branch, so the call button and progress dialog are reset on every
		// outcome, including a missing or non-stream response.
		activity.runOnUiThread(new ResetSubmitUiRunnable(this));
		if (request.resultCode == 0) {
			if (request.responseStream != null
					&& (request.responseStream instanceof InputStream)) {
				try {
					String result = StreamUtils
							.readString((InputStream) request.responseStream);
					JSONObject json = new JSONObject(result);
					String status = json.optString("status");
					json.optString("data");
					String errMessage = json.optString("errMessage");
					String errDetail = json.optString("errDetail");
					activity.runOnUiThread(new ShowCalledResultRunnable(this, status,
							errDetail, errMessage));
				} catch (Exception e) {
					Logger.debug("acme", e.getMessage());
					activity.runOnUiThread(new CalledServerErrorRunnable(this));
				}
			}
		} else {
			activity.runOnUiThread(new CalledNetworkErrorRunnable(this));
		}
	}
}
