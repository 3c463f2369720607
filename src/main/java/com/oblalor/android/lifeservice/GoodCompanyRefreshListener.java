/*
 * When the list's loading footer fires, sets the footer to state 1 and asks the activity to load
 * the next page. The inProcess flag is ignored.
 */
package com.oblalor.android.lifeservice;

import com.oblalor.android.lib.ui.LoadingListener;

final class GoodCompanyRefreshListener implements LoadingListener {
	final GoodCompanyActivity activity;

	GoodCompanyRefreshListener(final GoodCompanyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onStateChanged(final boolean inProcess) {
		this.activity.listView.setFooterState(1);
		GoodCompanyActivity.loadNextPage(this.activity);
	}
}
