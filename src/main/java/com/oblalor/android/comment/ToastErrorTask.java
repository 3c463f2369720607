/*
 * Shows a caller-supplied error message as a toast, then hides the empty view and resets the list
 * footer to state 0.
 */
package com.oblalor.android.comment;

import android.view.View;

final class ToastErrorTask implements Runnable {
    final CommentListCallback holder;
    final String message;

    ToastErrorTask(CommentListCallback holder, String message) {
        super();
        this.holder = holder;
        this.message = message;
    }

    public final void run() {
        holder.fragment.activity.toast(message);
        holder.fragment.emptyView.setVisibility(View.GONE);
        holder.fragment.listView.setFooterState(0);
    }
}
