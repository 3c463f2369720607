/*
 * On any loading state change, whatever the flag, sets the list footer to state 1 and flushes the
 * post loader.
 */
package com.oblalor.android.control;

import com.oblalor.android.lib.ui.LoadingListener;

final class HouseAgentRefreshCallback implements LoadingListener {
	final HouseAgentPostListActivity activity;

	HouseAgentRefreshCallback(final HouseAgentPostListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onStateChanged(final boolean flag) {
		activity.postListView.setFooterState(1);
		activity.postLoader.flush();
	}
}
