/*
 * Switches the hosting LifeFragment to the lvmyxq tab, setting tabsAnimated first so the switch
 * runs with that flag on.
 */
package com.oblalor.android.lifeservice;

import android.view.View;

final class MyXqTabClickListener implements View.OnClickListener {
    final LifeFragment fragment;

    MyXqTabClickListener(LifeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.tabsAnimated = true;
        fragment.switchTab("lvmyxq");
    }
}
