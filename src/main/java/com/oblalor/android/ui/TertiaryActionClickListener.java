package com.oblalor.android.ui;

import android.view.View;

/**
 * Offers to send an SMS to the post's number through the detail activity when clicked.
 */
final class TertiaryActionClickListener implements View.OnClickListener {
    final DetailViewBinder binder;

    TertiaryActionClickListener(DetailViewBinder detailViewBinder) {
        this.binder = detailViewBinder;
    }

    @Override
    public final void onClick(View view) {
        this.binder.activity.showSmsChoice();
    }
}
