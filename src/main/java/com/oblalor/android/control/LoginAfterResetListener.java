/*
 * Handles the reply to a login sent after a password reset, and signs the user in. Network and
 * server failures raise the usual alerts. For a status 0 reply, it reads login id and name from
 * the data object and the session and token from the SessionId and Token response headers. When
 * all four are present it saves the session. If extUserInfo also exists, it saves the account
 * details, records a trace and finishes the activity. A non-zero status toasts errDetail, and any
 * exception toasts a reset failure message.
 */
package com.oblalor.android.control;

import com.oblalor.android.GJApplication;
import com.oblalor.android.lib.debug.StreamUtils;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.http.ServiceRequest;
import com.oblalor.android.lib.login.LoginHelper;

import java.io.InputStream;

import org.json.JSONObject;

final class LoginAfterResetListener extends RequestHandler {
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
				int status = json.optInt("status", -1000);
				if (status == 0) {
					// auto login!
					JSONObject datalogn = json.optJSONObject("data");

					String loginId = datalogn.optString("LoginId");
					String loginName = datalogn.optString("LoginName");
					// Session and token come from HTTP response headers, not the JSON body. A
					// missing header ends in the catch block below.
					String sessionId = request.response.getLastHeader("SessionId").getValue();
					String puid = request.response.getLastHeader("Token").getValue();

					String wapSessionId = datalogn.optString("wapSessionId");

					// The literal text "null" is rejected as a login id, because optString returns
					// it for a JSON null value.
					if (loginId != null && loginId.length() > 0 && !loginId.equals("null") && loginName != null
							&& loginName.length() > 0 && sessionId != null && sessionId.length() > 0 && puid != null
							&& puid.length() > 0) {
						LoginHelper.saveUserInfo(activity, loginId, loginName, sessionId, puid, wapSessionId, false);
						JSONObject userInfo = datalogn.optJSONObject("extUserInfo");
						if (userInfo != null) {
							final String isPhone = userInfo.optString("IsPhone");
							float account = (float) userInfo.optDouble("account");
							int postCount = userInfo.optInt("postNum");
							int resumeCount = userInfo.optInt("remainResumeNum");
							
							// The unread interview count is read from the top-level reply, not
							// from data or extUserInfo.
							int unReadCount = json.optInt("interviewUnreadCount");

							String payUrl = userInfo.optString("payUrl");
							JSONObject bizInfo = userInfo.optJSONObject("bizInfo");

							// Both stay 0 when bizInfo is absent; optInt also gives 0 for a
							// missing key.
							int housingBack = 0;
							int fuwuDian = 0;
							if (bizInfo != null) {

								housingBack = bizInfo.optInt("housingBack");

								fuwuDian = bizInfo.optInt("fuwuDian");

							}

							LoginHelper.saveUserDetail(activity, loginId, loginName, isPhone, postCount, resumeCount, account, payUrl, housingBack, fuwuDian,unReadCount);
							
							GJApplication.getErrorReporter().recordUserTrace(779);

							// When extUserInfo is missing, the session is still saved, but no
							// trace is recorded and the activity stays open.
							activity.finish();

							GJLifeLoginActivity.b();

						}
					}
				} else {
					String errorMsg = json.optString("errDetail");
					this.activity.toast(errorMsg);
				}
			} catch (Exception e) {
				// Reached on malformed JSON, a missing data object or a missing header.
				this.activity.toast("重置密码失败！");
			}
		}
	}

	final ForgotPasswordActivity activity;

	LoginAfterResetListener(ForgotPasswordActivity activity) {
		this.activity = activity;
	}
}
