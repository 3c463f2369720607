/*
 * Receives data from the loader and posts a ListUpdateRunnable so the house agent list is updated
 * on the UI thread.
 */
package com.oblalor.android.control;

import com.oblalor.android.data.loader.DataListener;

final class HouseAgentDataCallback implements DataListener {
	final HouseAgentPostListActivity activity;

	HouseAgentDataCallback(final HouseAgentPostListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDataReady(final Object data) {
		activity.runOnUiThread(new ListUpdateRunnable(this, data));
	}
}
