/*
 * Reloads the captcha image when its change link is tapped. It shows the captcha row and its
 * spinner, and builds the image URL from a stored base plus query values. It then hands an
 * ImageTask to ImageManager, whose RandomCodeCallback later shows the image or a failure toast.
 * LoginResultRunnable and RegisterHttpListener build the same request, so the three should change
 * together.
 */
package com.oblalor.android.jobs.detail;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Toast;

import com.oblalor.android.GJApplication;
import com.oblalor.android.data.AppPrefs;
import com.oblalor.android.data.ImageManager;
import com.oblalor.android.data.ImageTask;

import java.text.MessageFormat;

final class ChangeRandomCodeListener implements View.OnClickListener {
    final RegisterFragment fragment;

    ChangeRandomCodeListener(RegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // The row is shown before the URL check, so it appears even when the toast path below is
        // taken.
        fragment.randomCodeContainer.setVisibility(View.VISIBLE);
        // The base URL is read from the "life-business" preferences under "random_code_url", with
        // a built-in default when the key is absent; a stored empty value ends in the toast.
        String imageUrl = fragment.getActivity()
                .getSharedPreferences("life-business",
                Context.MODE_PRIVATE).getString("random_code_url",
                        "http://wap.classifieds.example/ajax.php?module=mclient_captcha&dir=common");
        if (!TextUtils.isEmpty(imageUrl)) {
            fragment.randomCodeProgress.setVisibility(View.VISIBLE);
            // The image is requested at 80 by 24 dp converted to pixels and truncated; at a
            // density of 2.0 that is 160 by 48.
            int width =
                    (int)
                    TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 80,
                    fragment.getResources().getDisplayMetrics());
            int height =
                    (int)
                    TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 24,
                    fragment.getResources().getDisplayMetrics());
            imageUrl += "&type=register&tag={0}&nocach={1}&uuid={2}&w={3}&h={4}";
            // Every argument is a String, so MessageFormat inserts the time as-is without digit
            // grouping, and the time makes each URL new; quotes or braces in the stored base are
            // read as pattern syntax.
            String url = MessageFormat.format(imageUrl,
                    GJApplication.appName, String.valueOf(System.currentTimeMillis()),
                            AppPrefs.getUserId(fragment.getActivity()),
                    String.valueOf(width), String.valueOf(height));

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
