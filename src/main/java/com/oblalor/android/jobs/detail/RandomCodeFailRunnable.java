/*
 * Runs on the UI thread after a captcha image fails to load: shows a long toast and hides the
 * spinner that the request had shown.
 */
package com.oblalor.android.jobs.detail;

import android.view.View;
import android.widget.Toast;

import com.oblalor.android.data.AppPrefs;

final class RandomCodeFailRunnable implements Runnable {
    final RandomCodeCallback callback;

    RandomCodeFailRunnable(RandomCodeCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        AppPrefs.showToast(callback.fragment.getActivity(), "验证码加载失败", Toast.LENGTH_LONG);
        callback.fragment.randomCodeProgress.setVisibility(View.GONE);
    }
}
