package com.oblalor.android.jobs.activity;

import com.oblalor.android.lib.ui.LoadingListener;

final class CollectActivityListener implements
		LoadingListener {
	final CollectActivity activity;

	CollectActivityListener(CollectActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onStateChanged(boolean isLoading) {
		activity.loadMore();
	}
}
