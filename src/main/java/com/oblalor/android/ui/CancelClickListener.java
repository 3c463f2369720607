/*
 * Closes the geography picker's dialog when cancel is clicked, without notifying the picker's
 * callback.
 */
package com.oblalor.android.ui;

import android.view.View;

final class CancelClickListener implements android.view.View.OnClickListener {

    final GeographyPicker owner;

    CancelClickListener(GeographyPicker owner) {
        this.owner = owner;
    }

    public final void onClick(View view) {
        owner.dialog.dismiss();
    }
}
