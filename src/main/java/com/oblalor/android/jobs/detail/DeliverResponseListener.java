/*
 * Reads the body of a resume-delivery response and reports the outcome. When the JSON field ret is
 * true, it stores 1 on the fragment and shows a success toast; otherwise it stores 0 and shows a
 * failure toast.
 */
package com.oblalor.android.jobs.detail;

import android.text.TextUtils;

import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.lib.debug.StreamUtils;
import com.oblalor.android.lib.http.CompletionListener;
import com.oblalor.android.lib.http.ServiceRequest;

final class DeliverResponseListener implements CompletionListener {
	final ChanceFragment owner;

	DeliverResponseListener(ChanceFragment fragment) {
		owner = fragment;
	}

	@Override
	public final void onHttpComplete(ServiceRequest request) {
		// Nothing is shown for a non-zero code, a null stream, an empty body, or a body that is
		// not valid JSON, because the parse exception is swallowed.
		if (request.resultCode == 0 && request.responseStream != null) {
			String body = StreamUtils.readString((InputStream) request.responseStream);
			boolean empty = TextUtils.isEmpty(body);
			try {
				if (!empty) {
					JSONObject jsonObject = new JSONObject(body);
					// optBoolean gives false when ret is missing or not a boolean.
					if (jsonObject.optBoolean("ret")) {
						owner.unusedIndex = 1;
						AppDataUtil.showToast(owner.mainActivity, "简历已投递");
					} else {
						owner.unusedIndex = 0;
						AppDataUtil.showToast(owner.mainActivity, "投递失败");
					}
					jsonObject.optString("errMsg");
				}
			} catch (JSONException e) {
			}
		}
	}
}
