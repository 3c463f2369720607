/*
 * Handles the server reply to a resume delete. On result code 0 it parses the JSON body, toasts
 * the server message or a default success text, and posts message 25 so ResumeHandler reloads the
 * list. Other codes hide the loading view and show an alert: codes -2 and -3 get the network alert
 * and the rest get the maintenance one.
 */
package com.oblalor.android.jobs.detail;

import android.os.Message;
import android.text.TextUtils;

import java.io.InputStream;

import org.json.JSONObject;

import com.oblalor.android.lib.debug.StreamUtils;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.http.ServiceRequest;

final class DeleteResumeCallback extends RequestHandler {
	final MyResumeFragment owner;

	DeleteResumeCallback(MyResumeFragment fragment) {
		this.owner = fragment;
	}

	@Override
	public final void onComplete(ServiceRequest request) {
		if (this.owner.activity.isFinishing()) {
			return;
		}
		if (request == null) {
			return;
		}
		this.owner.activity.dismissProgressDialog();
		// In this branch a body that fails to parse returns with no toast and no reload; the
		// progress dialog was already dismissed above.
		if (request.resultCode == 0) {
			String body = StreamUtils.readString((InputStream) request.responseStream);
			try {
				JSONObject json = new JSONObject(body);
				if (!json.isNull("Code")) {
					String message = json.optString("Message");
					// With a Code present, only Code 0 with an empty Message falls back to the
					// default success text; any other Code shows Message as it is.
					String text = message;
					if (json.optInt("Code") == 0) {
						text = message;
						if (TextUtils.isEmpty(message)) {
							text = "删除成功！";
						}
					}
					this.owner.activity.toast(text);
					Message reload = this.owner.handler.obtainMessage(25, 0, 0, null);
					this.owner.handler.sendMessage(reload);
					return;
				}
				// A reply without a Code field is treated as a successful delete.
				this.owner.activity.toast("删除成功！");
				Message reload = this.owner.handler.obtainMessage(25, 0, 0, null);
				this.owner.handler.sendMessage(reload);
				return;
			} catch (Exception e) {
				return;
			}
		}
		if ((request.resultCode == -2) || (request.resultCode == -3)) {
			if (!this.owner.activity.isFinishing()) {
				this.owner.hideProgress();
				this.owner.activity.showAlertDialog("抱歉，您的网络无法连通，请检查网络设置后重试！");
				return;
			}
		}
		if (!this.owner.activity.isFinishing()) {
			this.owner.hideProgress();
			this.owner.activity.showAlertDialog("抱歉，服务器正在维护，请您稍后重试。");
		}
	}
}
