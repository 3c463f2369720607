package com.oblalor.android.ui;

/**
 * Runs on the UI thread and hides hotwordGrid once cached suggestions are shown.
 */
final class HideProgressRunnable implements Runnable {
    final SuggestionThread owner;

    HideProgressRunnable(SuggestionThread suggestionThread) {
        this.owner = suggestionThread;
    }

    @Override
    public final void run() {
        // 8 is View.GONE.
        this.owner.panel.hotwordGrid.setVisibility(8);
    }
}
