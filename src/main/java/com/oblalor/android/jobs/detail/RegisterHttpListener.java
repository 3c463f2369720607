/*
 * Handles the reply to the registration request. A resultCode of 0 passes the reply to
 * LoginHelper.handleLoginResponse, whose outcome reaches LoginResultRunnable. Any other code
 * dismisses the progress dialog, reads the first object of a JSON array body and picks where to
 * show the error. A Code of 6 marks the captcha as required, and while that flag is set the
 * captcha image is requested again, as in ChangeRandomCodeListener.
 */
package com.oblalor.android.jobs.detail;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Toast;

import com.oblalor.android.GJApplication;
import com.oblalor.android.common.GJActivity;
import com.oblalor.android.data.AppPrefs;
import com.oblalor.android.data.ImageManager;
import com.oblalor.android.data.ImageTask;
import com.oblalor.android.jobs.R;
import com.oblalor.android.lib.debug.StreamUtils;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.http.ServiceRequest;
import com.oblalor.android.lib.login.LoginHelper;

import java.io.InputStream;
import java.text.MessageFormat;

import org.json.JSONArray;

final class RegisterHttpListener extends RequestHandler {
    final RegisterFragment fragment;

    RegisterHttpListener(RegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onHttpComplete(ServiceRequest request) {
        // Only delegates; onComplete below does the work for this handler.
        super.onHttpComplete(request);
    }

    @Override
    public final void onComplete(ServiceRequest request) {
        // A reply is ignored when the activity is finishing, or when its userData is set and
        // differs from the fragment's current requestId, as after a newer submission; the progress
        // dialog is then left unchanged.
        if (fragment.gjActivity.isFinishing() || (request.userData != null && !request.userData.equals(fragment.requestId))) {
            return;
        }
        // Success keeps the progress dialog up; LoginResultRunnable dismisses it.
        if (request.resultCode == 0) {
            LoginHelper.handleLoginResponse(request, null, false, new LoginResultCallback(this));
            return;
        }// 注册失败的几种情况
        fragment.registerActivity.preDismissDialog(GJActivity.DIALOG_ID_PROGRESS);
        if (request.responseStream != null) {
            // The body must be a JSON array. Another shape, an empty array, or a missing Message
            // or Detail throws and lands in the catch.
            String responseString = StreamUtils.readString((InputStream) request.responseStream);
            try {
                JSONArray jsonArray = new JSONArray(responseString);
                // Code and StatusCode read as 0 when absent, since optInt falls back to 0.
                int errorCode = jsonArray.getJSONObject(0).optInt("Code");
                int statusCode = jsonArray.getJSONObject(0).optInt("StatusCode");
                String message = jsonArray.getJSONObject(0).getString("Message");
                String detail = jsonArray.getJSONObject(0).getString("Detail");

                // Set even when the branch below only shows a network toast, so the captcha
                // appears after any such reply.
                if (errorCode == 6) {//需要显示验证码
                    fragment.randomCodeRequired = true;
                }

                // resultCode 1 and 3 show the no-response toast, 2 uses the server's message, and
                // any other value shows the generic network error.
                if (1 == request.resultCode || 3 == request.resultCode) {

                    fragment.registerActivity.toast(fragment.getString(R.string.networknoresponse));

                } else if (2 == request.resultCode) {//注册错误给予提示

                    if (message != null && message.length() > 0) {
                        // Code 0 with StatusCode 472 puts Detail under the username field, and
                        // Message still goes to the toast below, so both appear.
                        if (errorCode == 0 && statusCode == 472) {
                            fragment.usernameError.setText(detail);
                            fragment.usernameError.setVisibility(View.VISIBLE);
                        }

                        // Code 7 shows Message under the captcha field instead of as a toast.
                        if (errorCode == 7) {
                            fragment.randomCodeError.setText(message);
                            fragment.randomCodeError.setVisibility(View.VISIBLE);
                        } else {
                            fragment.registerActivity.toast(message);
                        }

                    } else {
                        // An empty or null Message falls back to the generic network error.
                        fragment.registerActivity.toast(fragment.getString(R.string.networkerror));
                    }

                } else {
                    fragment.registerActivity.toast(fragment.getString(R.string.networkerror));
                }

            } catch (Exception e) {
                // Any parsing failure gets the same toast as a reply with no body.
                fragment.registerActivity.toast(fragment.getString(R.string.networknoresponse));
            }
        } else {
            fragment.registerActivity.toast(fragment.getString(R.string.networknoresponse));
        }
        // Runs after every non-zero reply that passed the guard above, so a Code 6 reply shows the
        // captcha row and fetches its image in the same call.
        if (fragment.randomCodeRequired) {
            fragment.randomCodeContainer.setVisibility(View.VISIBLE);
            String imageUrl = fragment.getActivity()
                    .getSharedPreferences("life-business", Context.MODE_PRIVATE)
                    .getString("random_code_url",
                            "http://wap.classifieds.example/ajax.php?module=mclient_captcha&dir=common");
            if (!TextUtils.isEmpty(imageUrl)) {
                fragment.randomCodeProgress.setVisibility(View.VISIBLE);
                // 80 by 24 dp become truncated pixels, e.g. 160 by 48 at a density of 2.0, used
                // both in the URL and in the ImageTask.
                int width = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 80, fragment.getResources()
                                .getDisplayMetrics());
                int height = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 24, fragment.getResources()
                                .getDisplayMetrics());
                imageUrl += "&type=register&tag={0}&nocach={1}&uuid={2}&w={3}&h={4}";
                // Strings keep MessageFormat from grouping the time's digits, and the time makes
                // every captcha URL distinct.
                String url = MessageFormat.format(imageUrl,
                        GJApplication.appName,
                        String.valueOf(System.currentTimeMillis()),
                        AppPrefs.getUserId(fragment.getActivity()), String.valueOf(width),
                        String.valueOf(height));

                ImageTask mImageTask = new ImageTask();
                mImageTask.imageUrl = url;
                mImageTask.subDir = "postImage";
                mImageTask.requestWidth = width;
                mImageTask.requestHeight = height;
                mImageTask.callback = new RandomCodeCallback(fragment);
                ImageManager.getInstance().request(mImageTask);
            } else {
                AppPrefs.showToast(fragment.getActivity(), "无法获取验证码", Toast.LENGTH_LONG);
            }
        }
    }
}
