/*
 * Closes its share drop-down popup whenever the view it is attached to is clicked.
 */
package com.oblalor.android.ui;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
    final ShareDropDownPopup dialog;

    DismissClickListener(ShareDropDownPopup dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
