/*
 * Handles the reply to the phone verification step of password recovery. It first closes the
 * progress dialog. A null request or any non-zero result code shows an alert: the network alert
 * for -2 or -3, the server maintenance alert otherwise. A good reply is parsed as JSON. Status 0
 * shows a success hint with the phone number and moves to step 2, and any other status toasts
 * errDetail.
 */
package com.oblalor.android.control;

import com.oblalor.android.lib.debug.StreamUtils;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.http.ServiceRequest;

import java.io.InputStream;

import org.json.JSONObject;

final class ForgotPasswordPhoneVerifyListener extends RequestHandler {
	@Override
	public final void onComplete(ServiceRequest request) {
		// Once the activity is finishing nothing is done, so no dialog or view is touched after it
		// closes.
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
				// A missing status reads as -1000, so a reply without one takes the error branch
				// and toasts errDetail.
				int status = json.optInt("status", -1000);
				if (status == 0) {
					String hint = "您的手机号码" + this.phone + "验证成功！";
					this.activity.stepTwoHint.setText(hint);
					this.activity.showStep(2);
				} else {
					String errorMsg = json.optString("errDetail");
					this.activity.toast(errorMsg);
				}
			} catch (Exception e) {
			}
		}
	}

	final ForgotPasswordActivity activity;

	final String phone;

	ForgotPasswordPhoneVerifyListener(ForgotPasswordActivity activity, String phone) {
		this.activity = activity;
		this.phone = phone;
	}
}
