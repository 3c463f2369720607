/*
 * Handles the reply to the password reset request. It follows the same flow as the phone
 * verification listener: close the progress dialog, alert on network codes -2/-3 or any other
 * failure, then parse the JSON. Status 0 relabels the reset button as done and shows step 3. Any
 * other status toasts errDetail, and a body that fails to parse is ignored.
 */
package com.oblalor.android.control;

import com.oblalor.android.lib.debug.StreamUtils;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.http.ServiceRequest;

import java.io.InputStream;

import org.json.JSONObject;

final class ForgotPasswordResetListener extends RequestHandler {
	@Override
	public final void onComplete(ServiceRequest request) {
		if (!this.activity.isFinishing()) {
			this.activity.dismissProgressDialog();
			if (request == null || request.resultCode != 0) {
				if (request != null && (request.resultCode == -2 || request.resultCode == -3)) {
					if (!this.activity.isFinishing())
						this.activity.showAlertDialog("抱歉，您的网络无法连通，请检查网络设置后重试！");
					return;
				} else {
					if (!this.activity.isFinishing())
						this.activity.showAlertDialog("抱歉，服务器正在维护，请您稍后重试。");
					return;
				}
			}
			String content = StreamUtils.readString((InputStream) request.responseStream);
			try {
				JSONObject json = new JSONObject(content);
				// A missing status defaults to -1000 and falls into the error branch.
				int status = json.optInt("status", -1000);
				if (status == 0) {
					this.activity.resetButton.setText("完成");
					this.activity.showStep(3);
				} else {
					String errorMsg = json.optString("errDetail");
					this.activity.toast(errorMsg);
				}
			} catch (Exception e) {
			}
		}
	}

	final ForgotPasswordActivity activity;

	ForgotPasswordResetListener(ForgotPasswordActivity activity) {
		this.activity = activity;
	}
}
