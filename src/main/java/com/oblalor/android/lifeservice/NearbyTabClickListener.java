/*
 * Same as the my-community tab handler but for lvnearby: sets tabsAnimated, then switches
 * LifeFragment to that tab.
 */
package com.oblalor.android.lifeservice;

import android.view.View;

final class NearbyTabClickListener implements View.OnClickListener {
    final LifeFragment fragment;

    NearbyTabClickListener(LifeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.tabsAnimated = true;
        fragment.switchTab("lvnearby");
    }
}
