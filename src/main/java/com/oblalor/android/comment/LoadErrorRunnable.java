/*
 * Toasts the server's error detail and sets the list footer to state 0, on the UI thread.
 */
package com.oblalor.android.comment;

final class LoadErrorRunnable implements Runnable {
	LoadErrorRunnable(CommentListHttpListener outer, String message) {
		this.outer = outer;
		this.message = message;
	}

    @Override
    public final void run() {
    	outer.activity.toast(message);
        outer.activity.listView.setFooterState(0);
    }

    private final CommentListHttpListener outer;
    private final String message;
}
