package com.oblalor.android.control;

import android.content.Intent;
import android.view.View;

import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;

import com.oblalor.android.R;
import com.oblalor.android.lib.debug.StreamUtils;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.http.ServiceRequest;
import com.oblalor.android.lib.login.LoginHelper;

/**
 * Receives the response of a login request. Parses the result json and
 * displays the corresponding UI for the errors.
 * 
 */
final class LoginResponseCallback extends RequestHandler {

	/**
	 * Parent activity reference
	 */
	final GJLifeLoginActivity activity;

	/**
	 * Constructor, receives the parent activity reference
	 * 
	 * @param activity
	 *            The parent activity.
	 */
	LoginResponseCallback(final GJLifeLoginActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onHttpComplete(final ServiceRequest request) {
		super.onHttpComplete(request);
	}

	/**
	 * Runs only while the activity is alive, and only for the latest request tag. A request with
	 * null userData is still accepted.
	 */
	@Override
	public final void onComplete(final ServiceRequest request) {

		if (activity.isFinishing()) {
			return;
		} else if (request.userData != null
				&& !request.userData.equals(activity.requestTag)) {
			// the response does not belong to the current request
			return;
		}
		// check the login result
		if (request.resultCode != 0) {
			// check the error message
			if (request.responseStream != null) {
				// The error body is read as a JSON array. Only the first element's Code and
				// Message are used.
				final String res = StreamUtils
						.readString((InputStream) request.responseStream);
				try {
					final JSONArray resJson = new JSONArray(res);
					final int code = resJson.getJSONObject(0).getInt("Code");
					final String errorMessage = resJson.getJSONObject(0)
							.getString("Message");
					// Codes 6 and 8 show the captcha. Code 8 also shows its message under the
					// account field.
					if (code == 6 || code == 8) {
						activity.showCaptcha(true);
					}
					// display the error
					if (code == 0 || code == 8) {
						activity.accountErrorText.setText(errorMessage);
						activity.accountErrorText.setVisibility(View.VISIBLE);
					} else if (code == 7) {
						activity.passwordErrorText.setText(errorMessage);
						activity.passwordErrorText.setVisibility(View.VISIBLE);
					} else if (code == 100) {
						final Intent intent = new Intent(activity.mContext,
								UnfrozenAccountActivity.class);
						activity.startActivity(intent);
					} else {
						// general error
						activity.toast(errorMessage);
					}
				} catch (final JSONException e) {
					// A body that is not parsable, or lacks Code or Message, gives a generic data
					// error toast.
					activity.toast(activity
							.getString(R.string.global_data_error));
				}

			} else {
				// Without a response stream, a failure is treated as a network error.
				activity.toast(activity
						.getString(R.string.network_not_available));
			}
			// A shown captcha is single use, so it is reloaded after every failed attempt.
			if (activity.captchaShown) {
				// reload the captcha if it is shown
				activity.refreshCaptcha();
			}
			// The progress dialog is closed on every failure path. On success, the close happens
			// later in the success runnable.
			activity.closeDialog(671);
		} else {

			// A result code of 0 hands parsing to LoginHelper, which reports back through
			// LoginStateListener.
			LoginHelper.handleLoginResponse(request, activity.userId, false,
					new LoginStateListener(this));
		}
	}

}
