/*
 * Turns every loading-state change into a call to CollectActivity.loadMore, whether isLoading is
 * true or false.
 */
package com.oblalor.android.jobs.activity;

import com.oblalor.android.lib.ui.LoadingListener;

final class CollectLoadMoreListener implements
		LoadingListener {
	final CollectActivity activity;

	CollectLoadMoreListener(CollectActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onStateChanged(boolean isLoading) {
		activity.loadMore();
	}
}
