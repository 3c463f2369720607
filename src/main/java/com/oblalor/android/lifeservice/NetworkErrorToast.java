/*
 * Wraps the network-error toast as a Runnable for CommentInfoCallback to hand off.
 */
package com.oblalor.android.lifeservice;

final class NetworkErrorToast implements Runnable {
    final CommentInfoCallback holder;

    NetworkErrorToast(CommentInfoCallback holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        holder.activity.toast("网络异常，请稍候重试！");
    }
}
