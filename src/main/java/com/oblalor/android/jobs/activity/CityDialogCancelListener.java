/*
 * Dialog click listener that holds a PositioningCallback; its onClick does nothing with the click
 * or with the stored callback.
 */
package com.oblalor.android.jobs.activity;

import android.content.DialogInterface;

final class CityDialogCancelListener implements android.content.DialogInterface.OnClickListener {
    final PositioningCallback activity;

    CityDialogCancelListener(PositioningCallback callback) {
        super();
        activity = callback;
    }

    public final void onClick(DialogInterface dialog, int which) {
    }
}
