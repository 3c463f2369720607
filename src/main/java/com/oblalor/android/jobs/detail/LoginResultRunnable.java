/*
 * Finishes registration on the UI thread after LoginResultCallback reports the login outcome. Both
 * branches dismiss the progress dialog that submitRegistration showed. On success the fragment's
 * onRegisterSuccess takes over. On failure a toast appears and, when randomCodeRequired is set,
 * the captcha image is fetched again exactly as ChangeRandomCodeListener does.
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

import java.text.MessageFormat;

final class LoginResultRunnable implements Runnable {
    final LoginResultCallback outer;
    final boolean success;

    LoginResultRunnable(LoginResultCallback outer, boolean success) {
        this.outer = outer;
        this.success = success;
    }

    @Override
    public final void run() {
        if (success) {
            // 注册成功
            outer.listener.fragment.registerActivity.preDismissDialog(GJActivity.DIALOG_ID_PROGRESS);
            outer.listener.fragment.onRegisterSuccess();
        } else {
            // 注册失败
            outer.listener.fragment.registerActivity.preDismissDialog(GJActivity.DIALOG_ID_PROGRESS);
            outer.listener.fragment.registerActivity.toast("注册失败");
            // In these files the flag is set only by RegisterHttpListener on a Code 6 reply, so a
            // new image is fetched only after the server has asked for a captcha.
            if (outer.listener.fragment.randomCodeRequired) {
                RegisterFragment fragment = outer.listener.fragment;
                fragment.randomCodeContainer.setVisibility(View.VISIBLE);
                // The base URL comes from the "life-business" preferences under "random_code_url",
                // with a built-in default when the key is absent; a stored empty value leads to
                // the toast.
                String imageUrl = fragment.getActivity()
                        .getSharedPreferences("life-business", Context.MODE_PRIVATE)
                        .getString("random_code_url",
                                "http://wap.classifieds.example/ajax.php?module=mclient_captcha&dir=common");

                if (!TextUtils.isEmpty(imageUrl)) {
                    fragment.randomCodeProgress.setVisibility(View.VISIBLE);
                    // The 80 by 24 dp size becomes truncated pixels, e.g. 160 by 48 at a density
                    // of 2.0, and the same numbers go into the URL and the ImageTask.
                    int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, fragment.getResources().getDisplayMetrics());
                    int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, fragment.getResources().getDisplayMetrics());
                    imageUrl += "&type=register&tag={0}&nocach={1}&uuid={2}&w={3}&h={4}";
                    // Passing strings keeps MessageFormat from grouping the time's digits, and the
                    // time makes each captcha URL distinct; quotes or braces in the stored base
                    // are read as pattern syntax.
                    String url = MessageFormat.format(imageUrl, GJApplication.appName, String.valueOf(System.currentTimeMillis()), AppPrefs.getUserId(fragment.getActivity()), String.valueOf(width), String.valueOf(height));

                    ImageTask mImageTask = new ImageTask();
                    mImageTask.imageUrl = url;
                    mImageTask.subDir = "postImage";
                    mImageTask.requestWidth = width;
                    mImageTask.requestHeight = height;
                    mImageTask.callback = new RandomCodeCallback(fragment);
                    // The spinner shown above stays until the runnable posted by
                    // RandomCodeCallback hides it on load or on failure.
                    ImageManager.getInstance().request(mImageTask);
                } else {
                    AppPrefs.showToast(fragment.getActivity(), "无法获取验证码", Toast.LENGTH_LONG);
                }
            }
        }
    }
}
