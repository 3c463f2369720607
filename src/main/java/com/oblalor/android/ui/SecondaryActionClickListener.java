package com.oblalor.android.ui;

import android.view.View;

/**
 * Asks the detail activity to bind the phone service when clicked.
 */
final class SecondaryActionClickListener implements View.OnClickListener {
    final DetailViewBinder binder;

    SecondaryActionClickListener(DetailViewBinder detailViewBinder) {
        this.binder = detailViewBinder;
    }

    @Override
    public final void onClick(View view) {
        this.binder.activity.callPhone();
    }
}
