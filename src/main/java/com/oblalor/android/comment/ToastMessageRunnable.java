package com.oblalor.android.comment;

import android.view.View;

/**
 * Shows the given message, hides the footer and resets the load-more state; must run on the UI
 * thread.
 */
final class ToastMessageRunnable implements Runnable {
	ToastMessageRunnable(RecordListHttpCallback holder, String message) {
		this.holder = holder;
		this.message = message;
	}

    @Override
    public final void run() {
    	holder.fragment.helper.toast(message);
    	holder.fragment.footerView.setVisibility(View.GONE);
		holder.fragment.loadMoreFooter.setState(0);
    }

    private final RecordListHttpCallback holder;
    private final String message;
}
