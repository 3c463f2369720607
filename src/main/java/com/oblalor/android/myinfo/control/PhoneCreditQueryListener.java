/*
 * Turns a query reply into a handler message. Success sends what 1 with the numeric status as arg1
 * and the error text as obj, and a failed request sends what 4 with the result code boxed in obj.
 */
package com.oblalor.android.myinfo.control;

import android.text.TextUtils;

import com.oblalor.android.lib.http.CompletionListener;
import com.oblalor.android.lib.http.ServiceRequest;
import com.oblalor.android.lib.debug.StreamUtils;

import java.io.InputStream;

import org.json.JSONObject;

final class PhoneCreditQueryListener implements CompletionListener {

	final PhoneCreditActivity activity;

	PhoneCreditQueryListener(PhoneCreditActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onHttpComplete(ServiceRequest req) {
		if (req.resultCode == 0) {
			if (req.responseStream != null
					&& req.responseStream instanceof InputStream) {
				String jsonResult = null;
				try {
					jsonResult = StreamUtils
							.readString((InputStream) req.responseStream);
					JSONObject json = new JSONObject(jsonResult);
					String status = json.getString("status");
					// When errDetail is absent or empty, errMessage is used. A missing errMessage
					// or status, or a non-numeric status, throws into the catch, and no message is
					// sent.
					String detail = json.optString("errDetail");
					if (TextUtils.isEmpty(detail)) {
						detail = json.getString("errMessage");
					}
					activity.handler.obtainMessage(1,
							Integer.valueOf(status), 0, detail).sendToTarget();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		} else {
			activity.handler.obtainMessage(4,
					Integer.valueOf(req.resultCode)).sendToTarget();
		}
	}
}
