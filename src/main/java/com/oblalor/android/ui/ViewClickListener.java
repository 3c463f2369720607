/*
 * Asks the owning detail activity to show its map whenever the attached view is clicked.
 */
package com.oblalor.android.ui;

import android.view.View;

//查看地图
final class ViewClickListener implements View.OnClickListener {
    final DetailViewBinder owner;

    ViewClickListener(DetailViewBinder owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.activity.showMap();
    }
}
