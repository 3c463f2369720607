/*
 * Toasts the given message through the record fragment's activity, then hides the fragment's empty
 * view and sets its list footer to state 0.
 */
package com.oblalor.android.comment;

import android.view.View;

final class ToastMessageRunnable implements Runnable {
	ToastMessageRunnable(RecordListHttpCallback holder, String message) {
		this.holder = holder;
		this.message = message;
	}

    @Override
    public final void run() {
    	holder.fragment.activity.toast(message);
    	holder.fragment.emptyView.setVisibility(View.GONE);
		holder.fragment.listView.setFooterState(0);
    }

    private final RecordListHttpCallback holder;
    private final String message;
}
