/*
 * Wraps a toast with a given message as a Runnable for CommentInfoCallback to hand off.
 */
package com.oblalor.android.lifeservice;

final class ToastRunnable implements Runnable {
    final CommentInfoCallback holder;
    final String message;

    ToastRunnable(CommentInfoCallback holder, String message) {
        this.holder = holder;
        this.message = message;
    }

    @Override
    public final void run() {
        holder.activity.toast(message);
    }
}
