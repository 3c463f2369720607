/*
 * One shared listener serves every history row. The row is identified only by the Integer tag on
 * the clicked view.
 */
package com.oblalor.android.control;

import android.view.View;

/**
 * Tap on a row of the browsing history: the row's tag is its index in the history.
 */
final class HistoryItemClickListener implements View.OnClickListener {

    final HomePageActivity activity;

    HistoryItemClickListener(HomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The tag must be a non-null Integer: a missing tag fails on unboxing and a tag of another
        // type fails on the cast.
        HomePageActivity.openHistoryItem(activity, ((Integer) v.getTag()).intValue());
    }
}
