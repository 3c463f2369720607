/*
 * Dialog cancel listener tied to a FeedBackActivity. Its callback holds no statements, so
 * cancelling takes no action on the activity.
 */
package com.oblalor.android.control;

import android.content.DialogInterface;

/**
 * 进度条取消事件
 */
final class FeedBackCancelListener implements DialogInterface.OnCancelListener {

    final FeedBackActivity activity;

    FeedBackCancelListener(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
    }
}
