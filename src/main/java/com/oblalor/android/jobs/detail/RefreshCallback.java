/*
 * Handles the reply to MyResumeFragment.refreshResume. On success it toasts the server's Desc when
 * refreshFlag is present, then reloads the list without the loading view; any other result code
 * toasts a failure.
 */
package com.oblalor.android.jobs.detail;

import android.text.TextUtils;

import java.io.InputStream;

import org.json.JSONObject;

import com.oblalor.android.lib.debug.StreamUtils;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.http.ServiceRequest;

final class RefreshCallback extends RequestHandler {
	final MyResumeFragment owner;

	RefreshCallback(MyResumeFragment fragment) {
		this.owner = fragment;
	}

	@Override
	public final void onComplete(ServiceRequest request) {
		if (this.owner.activity.isFinishing()) {
			return;
		}
		InputStream stream = (InputStream) request.responseStream;
		if (request.resultCode == 0) {
			if (stream != null) {
				String body = StreamUtils.readString(stream);
				if (!TextUtils.isEmpty(body)) {
					try {
						JSONObject json = new JSONObject(body);
						if (!json.isNull("refreshFlag")) {
							String desc = json.getString("Desc");
							this.owner.activity.toast(desc);
						}
					} catch (Exception e) {
						this.owner.activity.toast("刷新失败");
					}
				}
				// The silent reload runs even when the body was empty or failed to parse, but not
				// when the stream is null.
				this.owner.loadResumes(false);
			}
		} else {
			this.owner.activity.toast("刷新失败");
		}
	}
}
