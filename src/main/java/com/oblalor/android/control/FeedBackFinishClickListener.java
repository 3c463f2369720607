/*
 * Dialog button listener that finishes the owning FeedBackActivity. The button index is ignored,
 * so any button using this listener closes the screen.
 */
package com.oblalor.android.control;

import android.content.DialogInterface;

/**
 * 点击取消按钮
 */
final class FeedBackFinishClickListener implements
        DialogInterface.OnClickListener {

    final FeedBackActivity activity;

    FeedBackFinishClickListener(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
