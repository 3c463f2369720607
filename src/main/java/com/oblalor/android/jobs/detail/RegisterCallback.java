/*
 * Handles the reply to LoginHelper.registerByPhone. A zero resultCode passes the response to
 * LoginHelper.handleLoginResponse with a LoginCheckCallback and leaves the progress dialog open
 * for that path. Any other code closes the dialog, reads the first element of the JSON array in
 * the response body, and either routes a field error to the fragment's uiHandler as message 5 or
 * shows a toast.
 */
package com.oblalor.android.jobs.detail;

import com.oblalor.android.common.GJActivity;
import com.oblalor.android.data.AppPrefs;
import com.oblalor.android.jobs.R;
import com.oblalor.android.lib.http.CompletionListener;
import com.oblalor.android.lib.http.ServiceRequest;
import com.oblalor.android.lib.debug.StreamUtils;
import com.oblalor.android.lib.login.LoginHelper;

import java.io.InputStream;

import org.json.JSONArray;

/**
 * 注册回调
 */


final class RegisterCallback implements CompletionListener {
    final RegisterByPhoneFragment fragment;

    RegisterCallback(RegisterByPhoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onHttpComplete(ServiceRequest request) {
        // Nothing is shown or closed once the host activity is finishing.
        if (fragment.registerActivity.isFinishing()) {
            return;
        }

        // On this path the dialog is left for PhoneRegisterLoginRunnable to close, as the note in
        // RegisterClickListener says.
        if (request.resultCode == 0) {
            // 注册成功，处理登录结果
            LoginHelper.handleLoginResponse(request, null, false,
                    new LoginCheckCallback(this));
        } else {
            fragment.registerActivity.preDismissDialog(GJActivity.DIALOG_ID_PROGRESS);
            // Without a readable stream body only the no-response toast at the bottom is shown.
            if (request.responseStream != null && request.responseStream instanceof InputStream) {
                String singleJson = StreamUtils.readString((InputStream)request.responseStream);
                try {
                    JSONArray jsonArray = new JSONArray(singleJson);
                    // 解析注册错误信息
                    int statusCode = jsonArray.getJSONObject(0).optInt("Code");
                    int errType = jsonArray.getJSONObject(0).optInt("StatusCode");
                    String errMessage = jsonArray.getJSONObject(0).getString("Message");
                    String errDetail = jsonArray.getJSONObject(0).getString("Detail");
                    // The body is parsed before resultCode is examined, so a malformed body ends
                    // in the catch for every code; 1 and 3 then give the no-response toast, 2
                    // inspects the parsed error, and any other code gives the network-error toast.
                    if (request.resultCode == 1 || request.resultCode == 3) {
                        AppPrefs.showToast(fragment.registerActivity, fragment.getString(R.string.networknoresponse));
                    } else if (request.resultCode == 2) {
                        if (errMessage != null && errMessage.length() > 0) {
                            // 错误弹框提示
                            if (statusCode == 0 && errType == 472) {
                                fragment.uiHandler.obtainMessage(5, statusCode,
                                        0, errDetail).sendToTarget();
                            }
                            // Code 7 is routed the same way, and showRegisterError swaps Detail
                            // for a fixed text under the code field; every other code toasts
                            // Message.
                            if (statusCode == 7) {
                                //错误处理
                                fragment.uiHandler.obtainMessage(5, statusCode,
                                        0, errDetail).sendToTarget();
                            } else {
                                AppPrefs.showToast(fragment.registerActivity, errMessage);
                            }
                        } else {
                            // An empty Message falls back to the generic network-error toast.
                            AppPrefs.showToast(fragment.registerActivity, fragment.getString(R.string.networkerror));
                        }
                    } else {
                        AppPrefs.showToast(fragment.registerActivity, fragment.getString(R.string.networkerror));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AppPrefs.showToast(fragment.registerActivity, fragment.getString(R.string.networknoresponse));
                }
            } else {
                AppPrefs.showToast(fragment.registerActivity, fragment.getString(R.string.networknoresponse));
            }
        }
    }
}
