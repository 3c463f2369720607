package com.oblalor.android.ui;

import android.view.View;

import com.oblalor.android.ClientApplication;

/**
 * Reports event 12 and then opens the post's location on the map.
 */
final class PrimaryActionClickListener implements View.OnClickListener {
    final DetailViewBinder binder;

    PrimaryActionClickListener(DetailViewBinder detailViewBinder) {
        this.binder = detailViewBinder;
    }

    @Override
    public final void onClick(View view) {
        ClientApplication.getErrorReporter().recordUserTrace(12);
        this.binder.activity.showMap();
    }
}
