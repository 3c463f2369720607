/*
 * Calls deleteCurrentPost through the ShowConfirmRunnable it was built with. It reads the activity
 * and requestType from that runnable's outer object at click time, so the post deleted is whatever
 * currentPost holds then.
 */
package com.oblalor.android.myinfo.control;

import android.content.DialogInterface;

/**
 * Deletes the current post again, from the list type held by the delete listener two levels out.
 */
final class RetryDeleteClickListener implements
        android.content.DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        outer.outer.activity.deleteCurrentPost(outer.outer.requestType);
    }

    RetryDeleteClickListener(ShowConfirmRunnable runnable) {
        outer = runnable;
    }

    final ShowConfirmRunnable outer;
}
