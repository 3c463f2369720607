/*
 * Toasts a fixed network-error message through the record fragment's activity, then hides the
 * fragment's empty view and sets its list footer to state 0.
 */
package com.oblalor.android.comment;

import android.view.View;

final class NetworkErrorToastRetryRunnable implements Runnable {
	NetworkErrorToastRetryRunnable(RecordListHttpCallback holder) {
		this.holder = holder;
	}

    @Override
    public final void run() {
    	holder.fragment.activity.toast("网络异常，请稍候重试！");
    	holder.fragment.emptyView.setVisibility(View.GONE);
		holder.fragment.listView.setFooterState(0);
    }

    private final RecordListHttpCallback holder;
}
