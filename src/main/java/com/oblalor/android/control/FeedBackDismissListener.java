/*
 * Dialog dismiss listener that finishes the owning FeedBackActivity whenever the dialog it is
 * attached to is dismissed.
 */
package com.oblalor.android.control;

import android.content.DialogInterface;

/**
 * 进度条消失事件
 */
final class FeedBackDismissListener implements
        DialogInterface.OnDismissListener {

    final FeedBackActivity activity;

    FeedBackDismissListener(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        activity.finish();
    }
}
