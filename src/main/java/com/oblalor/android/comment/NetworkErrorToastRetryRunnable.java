package com.oblalor.android.comment;

import android.view.View;

/**
 * Same as NetworkErrorToastRunnable: network error toast, footer hidden, load-more state reset.
 */
final class NetworkErrorToastRetryRunnable implements Runnable {
	NetworkErrorToastRetryRunnable(RecordListHttpCallback holder) {
		this.holder = holder;
	}

    @Override
    public final void run() {
    	holder.fragment.helper.toast("网络异常，请稍候重试！");
    	holder.fragment.footerView.setVisibility(View.GONE);
		holder.fragment.loadMoreFooter.setState(0);
    }

    private final RecordListHttpCallback holder;
}
