/*
 * Dismisses its LoadingDropDownPopup on any click; the popup attaches it to its root view.
 */
package com.oblalor.android.ui;

import android.view.View;

final class PopupDismissClickListener implements View.OnClickListener {
    final LoadingDropDownPopup popup;

    PopupDismissClickListener(LoadingDropDownPopup popup) {
        this.popup = popup;
    }

    @Override
    public final void onClick(View v) {
        popup.dismiss();
    }
}
