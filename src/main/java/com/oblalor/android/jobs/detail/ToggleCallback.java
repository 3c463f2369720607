/*
 * Loading listener that forwards each state change flag, unchanged, to the owning fragment's
 * loadMore.
 */
package com.oblalor.android.jobs.detail;

import com.oblalor.android.lib.ui.LoadingListener;

final class ToggleCallback implements LoadingListener {
	final DeliveredResumeFragment owner;

	ToggleCallback(DeliveredResumeFragment fragment) {
		owner = fragment;
	}

	@Override
	public final void onStateChanged(boolean flag) {
		owner.loadMore(flag);
	}
}
