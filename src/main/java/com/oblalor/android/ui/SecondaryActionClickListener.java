package com.oblalor.android.ui;

import android.view.View;

/**
 * Calls the post's phone number through the detail activity when clicked.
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
