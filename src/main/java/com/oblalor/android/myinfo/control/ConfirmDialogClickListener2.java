package com.oblalor.android.myinfo.control;

import android.content.DialogInterface;

/**
 * Reloads the posts using the request type held by the delete listener two levels out.
 */
final class ConfirmDialogClickListener2 implements
        android.content.DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        outer.outer.activity.refreshPosts(outer.outer.requestType);
    }

    ConfirmDialogClickListener2(ShowConfirmRunnable runnable) {
        outer = runnable;
    }

    final ShowConfirmRunnable outer;
}
