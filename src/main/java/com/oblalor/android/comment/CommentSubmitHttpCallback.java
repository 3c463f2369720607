/*
 * Handles the reply to a comment submission for CalledCommentActivity. The progress dialog is
 * dismissed first, whatever the outcome. A readable JSON body then goes to SubmitSuccessRunnable,
 * and a nonzero result code shows the network-error toast. Reading and parsing happen in this
 * callback; only UI changes are posted through runOnUiThread.
 */
package com.oblalor.android.comment;

import java.io.InputStream;

import org.json.JSONObject;

import com.oblalor.android.lib.debug.Logger;
import com.oblalor.android.lib.debug.StreamUtils;
import com.oblalor.android.lib.http.CompletionListener;
import com.oblalor.android.lib.http.ServiceRequest;

final class CommentSubmitHttpCallback implements CompletionListener {
	final CalledCommentActivity activity;

	CommentSubmitHttpCallback(CalledCommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onHttpComplete(ServiceRequest request) {
		activity.runOnUiThread(new DismissSubmitProgressRunnable(this));
		if (request.resultCode == 0) {
			if (request.responseStream != null
					&& (request.responseStream instanceof InputStream)) {
				try {
					String result = StreamUtils
							.readString((InputStream) request.responseStream);
					JSONObject json = new JSONObject(result);
					String status = json.optString("status");
					String errMessage = json.optString("errMessage");
					String errDetail = json.optString("errDetail");
					// Status, errDetail and errMessage are passed on unchecked, and
					// SubmitSuccessRunnable chooses between success and the error text.
					activity.runOnUiThread(new SubmitSuccessRunnable(this, status,
							errDetail, errMessage));
				} catch (Exception e) {
					Logger.debug("acme", e.getMessage());
				}
			}
		} else {
			final int resultCode = request.resultCode;
			activity.runOnUiThread(new CommentNetworkErrorRunnable(this));
		}
	}
}
