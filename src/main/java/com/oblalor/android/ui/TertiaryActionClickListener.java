package com.oblalor.android.ui;

import android.view.View;

/**
 * Opens the comment page through the detail activity when clicked.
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
