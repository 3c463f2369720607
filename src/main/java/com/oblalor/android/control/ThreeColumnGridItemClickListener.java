package com.oblalor.android.control;

import android.view.View;
import android.widget.AdapterView;

/**
 * Tap on a tile of a home-page section: the tile's view carries its item.
 */
final class ThreeColumnGridItemClickListener implements AdapterView.OnItemClickListener {

    final HomePageActivity activity;

    ThreeColumnGridItemClickListener(HomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        HomePageActivity.onItemViewClick(activity, view);
    }
}
