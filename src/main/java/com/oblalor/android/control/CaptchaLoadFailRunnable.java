/*
 * Runnable for the UI thread that shows a load-failure toast and hides the loading view of the
 * listener's activity.
 */
package com.oblalor.android.control;

import android.view.View;

/**
 * 图片读取失败Runnable，切到UI线程更新
 */
final class CaptchaLoadFailRunnable implements Runnable {
    final BitmapLoadListener holder;

    CaptchaLoadFailRunnable(BitmapLoadListener holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        holder.activity.toast("验证码加载失败");
        holder.activity.loadingView.setVisibility(View.GONE);
    }
}
