/*
 * Handles the list request reply for GoodCompanyActivity and posts each outcome through
 * runOnUiThread. A non-zero result code posts a network error task, and a status other than "0"
 * posts a retry toast with errDetail. Present data posts a LoadResultUpdater with a LifeInfoPost
 * parsed for the activity's listType, absent data posts a LoadFailureHandler, and any exception
 * posts a fallback error task. Nothing is done once the activity is finishing.
 */
package com.oblalor.android.lifeservice;

import java.io.InputStream;

import org.json.JSONObject;

import com.oblalor.android.lib.http.CompletionListener;
import com.oblalor.android.lib.http.ServiceRequest;
import com.oblalor.android.lib.debug.Logger;
import com.oblalor.android.lib.debug.StreamUtils;

final class ListInfoCallback implements CompletionListener {
	final GoodCompanyActivity activity;

	ListInfoCallback(GoodCompanyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onHttpComplete(ServiceRequest r) {
		// Skipping here keeps UI tasks from being queued on an activity that is closing.
		if (!activity.isFinishing()) {
			if (r.resultCode != 0) {
				activity.runOnUiThread(new NetworkErrorTask(this));
			} else if ((r.responseStream != null)
					&& ((r.responseStream instanceof InputStream))) {
				try {
					String responseText = StreamUtils
							.readString((InputStream) r.responseStream);
					JSONObject json = new JSONObject(responseText);
					String errCode = json.optString("status");
					json.optString("errMessage");
					String errDetail = json.optString("errDetail");
					if (!"0".equals(errCode)) {
						activity.runOnUiThread(new RetryToastTask(this,
								errDetail));
					} else {
						JSONObject dataJson = json.optJSONObject("data");
						if (dataJson != null) {
							LifeInfoPost postInfo = LifeInfoPost.fromJson(
									dataJson, activity.listType);
							activity.runOnUiThread(new LoadResultUpdater(
									this, postInfo));
						} else {
							activity.runOnUiThread(new LoadFailureHandler(this));
						}
					}
				} catch (Exception e) {
					Logger.debug("demoapp", e.getMessage());
					activity.runOnUiThread(new NetworkErrorFallbackTask(this));
				}
			}
		}
	}
}
