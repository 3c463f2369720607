/*
 * Completes a resume status change requested by MyResumeFragment.toggleResumeStatus. It dismisses
 * the progress dialog, then turns the reply into a handler message. That message is 32 with the
 * stored position when the server accepts, or 16 to redraw the unchanged list when the server
 * reports an error or the request fails. The failure cases also show an alert.
 */
package com.oblalor.android.jobs.detail;

import android.os.Message;

import java.io.InputStream;

import org.json.JSONObject;

import com.oblalor.android.jobs.model.ResumeItem;
import com.oblalor.android.lib.debug.StreamUtils;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.http.ServiceRequest;

/**
 * Handles the reply to a status change; an answer without "Code" has case 32 flip the item.
 */
final class ToggleStatusCallback extends RequestHandler {
	final MyResumeFragment owner;

	/**
	 * Case 32 finds the item again by this index, so it relies on the list keeping the same order
	 * until the reply arrives.
	 */
	final int position;

	final ResumeItem resume;

	ToggleStatusCallback(MyResumeFragment fragment, ResumeItem resume, int position) {
		this.owner = fragment;
		this.resume = resume;
		this.position = position;
	}

	@Override
	public final void onComplete(ServiceRequest request) {
		if (this.owner.activity.isFinishing()) {
			return;
		}
		this.owner.activity.dismissProgressDialog();
		// The dialog is dismissed before this check, so a null request still clears it.
		if (request == null) {
			return;
		}
		InputStream stream = (InputStream) request.responseStream;
		if ((stream != null) && (request.resultCode == 0)) {
			String body = StreamUtils.readString(stream);
			try {
				JSONObject json = new JSONObject(body);
				// A "Code" field shows the server message and redraws the list; otherwise case 32 flips
				// the item and redraws it.
				if (!json.isNull("Code")) {
					String text = json.getString("Message");
					this.owner.activity.toast(text);
					Message message = this.owner.handler.obtainMessage(16, this.position, 0, null);
					this.owner.handler.sendMessage(message);
				} else {
					Message message = this.owner.handler.obtainMessage(32, this.position, 0, null);
					this.owner.handler.sendMessage(message);
				}
			} catch (Exception e) {
			}
			// A body that fails to parse sends no message, so the list keeps its current status.
			return;
		}
		// Codes -2 and -3 get the network alert; any other code, or a null stream with code 0,
		// gets the maintenance alert below.
		if ((request.resultCode == -2) || (request.resultCode == -3)) {
			if (!this.owner.activity.isFinishing()) {
				// Failure redraws pass position 0, since case 16 ignores arg1.
				Message message = this.owner.handler.obtainMessage(16, 0, 0, null);
				this.owner.handler.sendMessage(message);
				this.owner.activity.showAlertDialog("抱歉，您的网络无法连通，请检查网络设置后重试！");
			}
			return;
		}
		if (!this.owner.activity.isFinishing()) {
			Message message = this.owner.handler.obtainMessage(16, 0, 0, null);
			this.owner.handler.sendMessage(message);
			this.owner.activity.showAlertDialog("抱歉，服务器正在维护，请您稍后重试。");
		}
	}
}
