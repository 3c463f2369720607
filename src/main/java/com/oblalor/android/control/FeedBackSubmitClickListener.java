/*
 * View click listener that starts a feedback submission through the activity's submitFeedback, the
 * same call the retry dialog button makes.
 */
package com.oblalor.android.control;

import android.view.View;

/**
 * 发送按钮点击事件
 */
final class FeedBackSubmitClickListener implements View.OnClickListener {

    final FeedBackActivity activity;

    FeedBackSubmitClickListener(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.submitFeedback();
    }
}
