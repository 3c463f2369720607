/*
 * Confirm-button listener for the retry dialog that ConfirmDialogRunnable shows; a click reaches
 * through the runnable and its PostContentHttpListener to reload the post-content activity's data.
 */
package com.oblalor.android.myinfo.control;

import android.content.DialogInterface;

final class ConfirmDialogClickListener implements DialogInterface.OnClickListener {

    final ConfirmDialogRunnable runnable;

    ConfirmDialogClickListener(final ConfirmDialogRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int id) {
        runnable.listener.activity.reloadData();
    }
}
