/*
 * Handles the server's reply to RegisterFragment's registration request. A reply is ignored once
 * the activity is finishing, or when its userData is set and differs from the fragment's
 * requestCounter. A non-zero resultCode is a failure: the first object of the JSON error array is
 * read and shown as an inline field error or a toast, and the captcha is reloaded when one is
 * required. A zero resultCode is passed to LoginHelper with a RegisterLoginCallback, which leads
 * on to LoginResultRunnable.
 */
package com.oblalor.android.fragment;

import android.view.View;

import com.oblalor.android.StringIds;
import com.oblalor.android.lib.debug.StreamUtils;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.http.ServiceRequest;
import com.oblalor.android.lib.login.LoginHelper;

import java.io.InputStream;

import org.json.JSONArray;

final class LoginResponseListener extends RequestHandler {
	final RegisterFragment owner;

	LoginResponseListener(RegisterFragment owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void onHttpComplete(ServiceRequest request) {
		super.onHttpComplete(request);
	}

	@Override
	public final void onComplete(ServiceRequest request) {
		if (!owner.activity.isFinishing()
				&& (request.userData == null || request.userData
						.equals(owner.requestCounter))) {
			if (request.resultCode != 0) {

				owner.registerActivity.preDismissDialog(671);

				if (request.responseStream != null) {

					String content = StreamUtils.readString(
							(InputStream) request.responseStream);
					try {
						JSONArray jasonArray = new JSONArray(content);
						// optInt yields 0 for a missing Code or StatusCode, but getString throws
						// when Message or Detail is absent, landing in the catch and showing the
						// network error toast.
						int errorCode = jasonArray.getJSONObject(0).optInt(
								"Code");
						int statusCode = jasonArray.getJSONObject(0).optInt(
								"StatusCode");
						String msg = jasonArray.getJSONObject(0).getString(
								"Message");
						String detailMsg = jasonArray.getJSONObject(0).getString("Detail");
						// This runs before the resultCode branches, so the captcha is enabled
						// whichever message is shown below.
						if (errorCode == 6) {
							RegisterFragment.enableCaptcha(owner, true);
						}

						if ((request.resultCode == 1)
								|| (request.resultCode == 3)) {
							owner.registerActivity
									.toast(owner.getString(StringIds.networkError));
						} else if (request.resultCode == 2) {
							if (msg != null && msg.length() > 0) {
								if (errorCode == 0 && statusCode == 472) {//用户名错误
									owner.usernameError.setText(detailMsg);
									owner.usernameError.setVisibility(View.VISIBLE);
								}
								// A 472 username error is not code 7, so it reaches the else and
								// is shown both inline and as a toast.
								if(errorCode == 7){
									owner.captchaError.setText(msg);
									owner.captchaError.setVisibility(View.VISIBLE);
								}else{
									owner.registerActivity.toast(msg);
								}
							} else {
								owner.registerActivity
										.toast(owner.getString(StringIds.requestFailed));
							}
						} else {
							owner.registerActivity
									.toast(owner.getString(StringIds.requestFailed));
						}
					} catch (Exception e) {
						owner.registerActivity.toast(owner.getString(StringIds.networkError));
					}
				} else {
					owner.registerActivity.toast(owner.getString(StringIds.networkError));
				}

				// refresh the captcha
				if (owner.captchaRequired) {
					RegisterFragment.showCaptcha(owner);
				}
			} else {
				LoginHelper.handleLoginResponse(request, null, false,
						new RegisterLoginCallback(this));
			}
		}
	}
}
