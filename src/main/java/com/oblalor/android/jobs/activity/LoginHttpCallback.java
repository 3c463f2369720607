/*
 * Handles the HTTP response to a login request sent by LoginActivity. It ignores responses from an
 * outdated attempt and responses that arrive after the activity has begun finishing. A failed
 * request becomes a field error, a toast or the unfreeze screen, according to the server's code;
 * afterwards the captcha may be refreshed and the progress dialog is dismissed. A successful
 * request goes to LoginHelper.handleLoginResponse, which reports back through LoginResultCallback.
 */
package com.oblalor.android.jobs.activity;

import android.content.Intent;
import android.view.View;

import com.oblalor.android.jobs.R;
import com.oblalor.android.lib.debug.StreamUtils;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.http.ServiceRequest;
import com.oblalor.android.lib.login.LoginHelper;

import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;

final class LoginHttpCallback extends RequestHandler {
    final LoginActivity activity;

    LoginHttpCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onHttpComplete(ServiceRequest request) {
        super.onHttpComplete(request);
    }

    @Override
    public final void onComplete(ServiceRequest request) {
        // A request tagged with a userData other than the current retryCount belongs to an earlier
        // attempt and is dropped; an untagged request is always processed.
        if (!activity.isFinishing() && (request.userData == null || request.userData.equals(activity.retryCount))) {
            // A nonzero resultCode marks a failure; only 0 goes on to LoginHelper at the end.
            if (request.resultCode != 0) {
                if (request.responseStream != null) {
                    String body = StreamUtils.readString((InputStream) request.responseStream);
                    try {
                        // The error body is a JSON array whose first object carries the Code and
                        // Message fields.
                        JSONArray array = new JSONArray(body);
                        int code = array.getJSONObject(0).getInt("Code");
                        String string = array.getJSONObject(0).getString("Message");
                        // Codes 6 and 8 make the captcha mandatory from now on. Code 8 therefore
                        // both sets this flag and puts its message under the password field.
                        if (code == 6 || code == 8) {
                            activity.randomCodeRequired = true;
                        }
                        // Codes 0 and 8 show the message under the password field
                        if (code == 0 || code == 8) {
                            activity.passwordError.setText(string);
                            activity.passwordError.setVisibility(View.VISIBLE);
                        } else if (code == 7) {
                            activity.randomCodeError.setText(string);
                            activity.randomCodeError.setVisibility(View.VISIBLE);
                        } else if (code == 100) {
                            Intent intent = new Intent(activity.mContext, UnfrozenAccountActivity.class);
                            activity.startActivity(intent);
                        } else {
                            activity.toast(string);
                        }
                    } catch (JSONException e) {
                        // A body that is not the expected JSON is reported as a generic network
                        // error rather than shown raw.
                        activity.toast(activity.getString(R.string.networkerror));
                    }
                } else {
                    activity.toast(activity.getString(R.string.networknoresponse));
                }
                // Runs after every failure branch, so once a captcha is required each failed
                // attempt loads a fresh image.
                if (activity.randomCodeRequired) {
                    activity.refreshRandomCode();
                }
                activity.preDismissDialog(671);
                return;
            }
            LoginHelper.handleLoginResponse(request, activity.thirdPartyNickName, false, new LoginResultCallback(this));
        }
    }
}
