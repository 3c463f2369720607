/*
 * Replaces the panel's suggestion list adapter with a new HeaderFooterAdapter over the given
 * suggestions, passing the panel as its third argument, then logs the change.
 */
package com.oblalor.android.ui;

import java.util.ArrayList;

import com.oblalor.android.lib.debug.Logger;
import com.oblalor.android.lib.ui.HeaderFooterAdapter;

final class SuggestionAdapterRunnable implements Runnable {
	final SuggestionThread owner;
	final ArrayList suggestions;

	SuggestionAdapterRunnable(final SuggestionThread thread, final ArrayList content) {
		owner = thread;
		suggestions = content;
	}

	@Override
	public final void run() {
		owner.panel.suggestionListView.setAdapter(new HeaderFooterAdapter(owner.panel.activity, suggestions, owner.panel));
		Logger.debug("common", "suggestion adapter changed");
	}
}
