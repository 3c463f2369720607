/*
 * Handles a detail response by reading its body as JSON and building a post from the data object.
 * Each outcome is handed to the UI thread through its own Runnable: open the post, no data, parse
 * failure, empty stream or failed request.
 */
package com.oblalor.android.lifeservice;

import java.io.InputStream;

import org.json.JSONObject;

import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.lib.debug.Logger;
import com.oblalor.android.lib.debug.StreamUtils;
import com.oblalor.android.lib.http.CompletionListener;
import com.oblalor.android.lib.http.ServiceRequest;

final class GuaziDetailHttpCallback implements CompletionListener {
	final GoodCompanyActivity activity;

	GuaziDetailHttpCallback(final GoodCompanyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onHttpComplete(final ServiceRequest request) {
		// Nothing is posted once the activity is finishing, so no dialog or toast is touched after
		// it closes.
		if (!this.activity.isFinishing()) {
			if (request.resultCode == 0) {
				if (request.responseStream != null && request.responseStream instanceof InputStream) {
					try {
						final String body = StreamUtils.readString((InputStream) request.responseStream);
						JSONObject jsonObject = new JSONObject(body);
						// The status and error fields are read but their values are dropped. Only
						// the data object decides the outcome.
						jsonObject.optString("status");
						jsonObject.optString("errMessage");
						jsonObject.optString("errDetail");
						jsonObject = jsonObject.optJSONObject("data");
						if (jsonObject != null) {
							final PostData2 post = new PostData2(jsonObject);
							// The post is tagged with owner type 201 before it goes to the detail
							// screen.
							post.putField("ownerType", String.valueOf(201));
							this.activity.runOnUiThread(new GuaziDetailOpenTask(this, post));
						} else {
							this.activity.runOnUiThread(new GuaziNoDetailTask(this));
						}
					} catch (Exception ex) {
						// Any exception, including malformed JSON, is logged and ends in the
						// generic network toast.
						Logger.debug("ganji", ex.getMessage());
						this.activity.runOnUiThread(new GuaziParseErrorTask(this));
					}
				} else {
					this.activity.runOnUiThread(new GuaziEmptyResponseTask(this));
				}
			} else {
				this.activity.runOnUiThread(new GuaziRequestFailedTask(this));
			}
		}
	}
}
