/*
 * Forwards non-empty word lists to HotWordAdapterRunnable on the UI thread, and only while the
 * popup's activity is set and not finishing.
 */
package com.oblalor.android.ui;

import java.util.Vector;

final class HotWordResultListener implements HotWordListener {
	final SearchSuggestPopup activity;

	HotWordResultListener(final SearchSuggestPopup searchSuggestPopup) {
		activity = searchSuggestPopup;
	}

	@Override
	public final void onHotWordsLoaded(final Vector content) {
		if ((activity.activity != null) && (!activity.activity.isFinishing()) && (content != null) && (content.size() != 0))
			activity.activity.runOnUiThread(new HotWordAdapterRunnable(this, content));
	}
}
