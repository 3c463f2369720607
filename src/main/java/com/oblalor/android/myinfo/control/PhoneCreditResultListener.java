/*
 * Passes a result reply to PhoneCreditActivity's handler. Success sends what 2 with status and
 * detail as strings in a Bundle, and a failed request dismisses dialog 101 and sends what 3 with
 * the result code as obj.
 */
package com.oblalor.android.myinfo.control;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.oblalor.android.lib.http.CompletionListener;
import com.oblalor.android.lib.http.ServiceRequest;
import com.oblalor.android.lib.debug.StreamUtils;

import java.io.InputStream;

import org.json.JSONObject;

final class PhoneCreditResultListener implements CompletionListener {

	final PhoneCreditActivity activity;

	PhoneCreditResultListener(PhoneCreditActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onHttpComplete(ServiceRequest req) {
		if (req.resultCode == 0) {
			// A successful request whose response is not an InputStream sends no message.
			if (req.responseStream != null
					&& req.responseStream instanceof InputStream) {
				String jsonResult = null;
				try {
					jsonResult = StreamUtils
							.readString((InputStream) req.responseStream);
					JSONObject json = new JSONObject(jsonResult);
					String status = json.getString("status");
					String detail = json.optString("errDetail");
					// errMessage replaces a missing or empty errDetail. If status or errMessage is
					// missing, the exception is printed and no message is sent.
					if (TextUtils.isEmpty(detail)) {
						detail = json.getString("errMessage");
					}
					Bundle data = new Bundle();
					data.putString("status", status);
					data.putString("detail", detail);
					Message msg_result = new Message();
					msg_result.setData(data);
					msg_result.what = 2;
					activity.handler.sendMessage(msg_result);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		} else {
			activity.dismissDialog(101);
			activity.handler.obtainMessage(3,
					Integer.valueOf(req.resultCode)).sendToTarget();
		}
	}
}
