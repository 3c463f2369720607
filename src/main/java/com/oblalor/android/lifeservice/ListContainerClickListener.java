/*
 * An empty onClick still makes the view clickable, so taps stop at the container instead of
 * passing through to the views behind it.
 */
package com.oblalor.android.lifeservice;

import android.view.View;

/**
 * Takes taps on the tab bar container so they do not reach the content below it.
 */
final class ListContainerClickListener implements View.OnClickListener {
    final LifeFragment fragment;

    ListContainerClickListener(LifeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
    }
}
