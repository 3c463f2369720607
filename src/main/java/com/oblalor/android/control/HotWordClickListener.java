/*
 * Forwards a tapped hot-word view to the activity's static onItemViewClick, which reads the item
 * from that view.
 */
package com.oblalor.android.control;

import android.view.View;

/**
 * Tap on a hot word of the home page: the word's view carries its item.
 */
final class HotWordClickListener implements View.OnClickListener {

    final HomePageActivity activity;

    HotWordClickListener(HomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        HomePageActivity.onItemViewClick(activity, v);
    }
}
