package com.oblalor.android.ui;

import android.view.View;

import com.oblalor.android.ClientApplication;

/**
 * Reports event 12 and then asks the activity to unbind the phone service.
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
