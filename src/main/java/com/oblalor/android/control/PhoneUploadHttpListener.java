/*
 * Turns the upload HTTP result into handler messages for the photo upload activity, calling
 * preDismissDialog(57) first in every branch.
 */
package com.oblalor.android.control;

import com.oblalor.android.lib.http.CompletionListener;
import com.oblalor.android.lib.http.ServiceRequest;

final class PhoneUploadHttpListener implements CompletionListener {
	final PhoneUploadPhotoActivity activity;

	PhoneUploadHttpListener(PhoneUploadPhotoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onHttpComplete(ServiceRequest request) {
		if (request != null && request.response != null) {
			activity.preDismissDialog(57);
			// 0xc8 is 200, HTTP OK, which posts message 65; any other status posts 51 with a
			// submit-failed text, and a missing request or response posts 51 with a network-error
			// text.
			if (request.response.getStatusLine().getStatusCode() == 0xc8) {
				activity.handler.obtainMessage(65).sendToTarget();
			} else {
				activity.handler.obtainMessage(51, "提交失败").sendToTarget();
			}
		} else {
			activity.preDismissDialog(57);
			activity.handler.obtainMessage(51, "网络错误").sendToTarget();
		}
	}
}
