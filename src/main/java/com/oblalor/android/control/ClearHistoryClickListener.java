/*
 * Click handler for the clear button: it removes the stored history under the activity's virtual
 * id, then redraws the page.
 */
package com.oblalor.android.control;

import android.view.View;

import com.oblalor.android.history.HistoryManager;

/**
 * Clears the browsing history of the page's virtual id and shows the empty history.
 */
final class ClearHistoryClickListener implements View.OnClickListener {

    final HomePageActivity activity;

    ClearHistoryClickListener(HomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Concatenating with "" turns virtualId into the string key. The refresh must follow so
        // that the removed entries disappear from the list.
        HistoryManager.getInstance().clear(activity, "" + activity.virtualId);
        activity.refreshHistory();
    }
}
