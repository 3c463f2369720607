/*
 * Posted when handling a comment-list response throws; toasts the fixed network-error message and
 * sets the footer to state 0.
 */
package com.oblalor.android.comment;

final class NetworkErrorRetryRunnable implements Runnable {
	NetworkErrorRetryRunnable(CommentListHttpListener outer) {
		this.outer = outer;
	}

    @Override
    public final void run() {
    	outer.activity.toast("网络异常，请稍候重试！");
        outer.activity.listView.setFooterState(0);
    }

    private final CommentListHttpListener outer;
}
