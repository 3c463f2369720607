/*
 * Reacts to taps on suggestion rows according to the view's tag. A String fills the input and then
 * hides through the callback, a SearchHistoryItem sends its keyword to onQueryChanged, and any
 * other tag is ignored.
 */
package com.oblalor.android.ui;

import android.view.View;

import com.oblalor.android.GJApplication;
import com.oblalor.android.history.SearchHistoryItem;
import com.oblalor.android.lib.debug.DisplayUtil;

final class SuggestionClickListener implements View.OnClickListener {
	final SearchSuggestPopup activity;

	SuggestionClickListener(final SearchSuggestPopup searchSuggestPopup) {
		activity = searchSuggestPopup;
	}

	@Override
	public final void onClick(final View view) {
		final Object tag = view.getTag();
		if (tag instanceof String) {
			GJApplication.getErrorReporter().recordUserTrace(526);
			// Trace 526 is recorded for every string tap, and 586 as well when source is 2.
			if (activity.source == 2)
				GJApplication.getErrorReporter().recordUserTrace(586);
			DisplayUtil.trackEvent("search_bn_add");

			final String rec = (String)tag;
			activity.inputView.setText(rec);
			// The cursor goes after the last character, for example position 5 for a
			// five-character word.
			activity.inputView.setSelection(rec.length());

			if (activity.callback != null)
				activity.callback.onHide();
		} else if (tag instanceof SearchHistoryItem) {
			final SearchHistoryItem item = (SearchHistoryItem)tag;
			if (activity.callback != null)
				activity.callback.onQueryChanged(item.keyword);
		}
	}
}
