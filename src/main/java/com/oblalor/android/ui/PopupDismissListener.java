/*
 * When the share drop-down popup closes, stores the dismiss moment on the popup as
 * elapsed-realtime milliseconds, which keep counting during sleep and ignore wall-clock changes,
 * and hides its overlay view.
 */
package com.oblalor.android.ui;

import android.os.SystemClock;
import android.view.View;
import android.widget.PopupWindow;

final class PopupDismissListener implements PopupWindow.OnDismissListener {
    final ShareDropDownPopup dialog;

    PopupDismissListener(ShareDropDownPopup dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onDismiss() {
        dialog.lastDismissTime = SystemClock.elapsedRealtime();
        dialog.overlayView.setVisibility(View.GONE);
    }
}
