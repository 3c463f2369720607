/*
 * Handles the reply to a company comment submission. It dismisses the progress dialog and shows a
 * failure toast when the request or body is missing. Otherwise it parses the JSON body, shows its
 * Message and closes the activity when Code is 0.
 */
package com.oblalor.android.jobs.control;

import android.text.TextUtils;

import com.oblalor.android.lib.debug.StreamUtils;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.http.ServiceRequest;

import java.io.InputStream;

import org.json.JSONObject;

final class CommentSubmitCallback extends RequestHandler {
	final JobsActivitySubmitCompanyComment activity;

	CommentSubmitCallback(JobsActivitySubmitCompanyComment activity) {
		this.activity = activity;
	}

	@Override
	public final void onComplete(ServiceRequest request) {
		// The dialog is dismissed before the finishing check, so it is closed even when the result
		// is dropped.
		activity.dismissProgressDialog();
		if (activity.isFinishing()) {
			return;
		}
		if (request == null || request.resultCode != 0) {
			activity.toast("提交评论信息不成功！");
			return;
		}
		InputStream responseStream = (InputStream) request.responseStream;
		if (responseStream == null) {
			activity.toast("提交评论信息不成功！");
			return;
		}

		String result = StreamUtils.readString(responseStream);
		// An empty body ends the call silently, with no toast.
		if (TextUtils.isEmpty(result)) {
			return;
		}
		try {
			JSONObject jsonObject = new JSONObject(result);
			// A reply without a Code field shows nothing, and parse errors are only printed.
			if (!jsonObject.isNull("Code")) {
				int code = jsonObject.getInt("Code");
				String msg = jsonObject.getString("Message");
				activity.toast(msg);

				if (code == 0) {
					activity.finish();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
