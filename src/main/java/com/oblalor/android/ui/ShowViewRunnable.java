/*
 * Makes the hotwordGrid of the SuggestionThread's panel visible when run.
 */
package com.oblalor.android.ui;

import android.view.View;

final class ShowViewRunnable implements Runnable {
	final SuggestionThread owner;

	ShowViewRunnable(final SuggestionThread suggestionThread) {
		owner = suggestionThread;
	}

	@Override
	public final void run() {
		owner.panel.hotwordGrid.setVisibility(View.VISIBLE);
	}
}
