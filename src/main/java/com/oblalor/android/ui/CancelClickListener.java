package com.oblalor.android.ui;

import android.view.View;

/**
 * Closes the dialog without sending a pick.
 */
final class CancelClickListener implements android.view.View.OnClickListener {

    final GeographyPicker owner;

    CancelClickListener(GeographyPicker geographypicker) {
        owner = geographypicker;
    }

    public final void onClick(View view) {
        owner.dialog.dismiss();
    }
}
