/*
 * Hides the search panel's hot-word grid; SuggestionThread posts it to the UI thread when a cached
 * suggestion list is shown.
 */
package com.oblalor.android.ui;

import android.view.View;

final class HideProgressRunnable implements Runnable {
    final SuggestionThread owner;

    HideProgressRunnable(SuggestionThread suggestionThread) {
        this.owner = suggestionThread;
    }

    @Override
    public final void run() {
        this.owner.panel.hotwordGrid.setVisibility(View.GONE);
    }
}
