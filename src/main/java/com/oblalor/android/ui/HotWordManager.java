/*
 * Supplies hot words to listener. requestHotWords hands over the list that AppDataUtil holds under
 * key "14" at once, on the calling thread, and queues a network request only when that list is
 * missing or empty. The reply goes to HotWordResponseHandler, which parses it, calls the same
 * listener and stores the result, so later calls are served from storage. listener must be set
 * before the call, or the words are not delivered.
 */
package com.oblalor.android.ui;

import android.app.Activity;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.GJApplication;
import com.oblalor.android.common.HttpRequestBuilder;
import com.oblalor.android.api.RequestSender;
import com.oblalor.android.common.GJActivity;
import com.oblalor.android.lib.http.CompletionListener;
import com.oblalor.android.lib.http.RequestQueue;
import com.oblalor.android.lib.http.ServiceRequest;

import java.util.Vector;

import org.apache.http.client.methods.HttpPost;

public final class HotWordManager {
	public HotWordListener listener;
	private CompletionListener responseHandler;
	GJActivity activity;

	public HotWordManager(final Activity activity) {
		this.responseHandler = new HotWordResponseHandler(this);
		// Any other Activity leaves activity null, and the response handler then shows no toast.
		if (activity instanceof GJActivity)
			this.activity = (GJActivity)activity;
	}

	public final void requestHotWords() {
		Vector lastHotWords = (Vector)AppDataUtil.get("14", false);
		if (lastHotWords == null || lastHotWords.size() == 0) {
			RequestSender.getInstance();
			final CompletionListener responseHandler = this.responseHandler;

			final HttpPost request = (HttpPost)HttpRequestBuilder.createRequestWithQuery(GJApplication.getInstance(), HttpRequestBuilder.dataShareUrl,
			        null, "json2", "CommonSearchHotWord", true);
			request.setHeader("Accept-Encoding", "gzip");

			final ServiceRequest serviceRequest = new ServiceRequest(0, request);
			serviceRequest.setListener(responseHandler);
			RequestQueue.getInstance().enqueue(serviceRequest);
		} else {
			if (listener != null)
				listener.onHotWordsLoaded(lastHotWords);
		}
	}
}
