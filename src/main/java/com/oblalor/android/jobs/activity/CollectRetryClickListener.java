/*
 * Retry listener for the dialog shown after a failed cancel-collect request; the which argument is
 * ignored and the same params are resent through deleteCollects.
 */
package com.oblalor.android.jobs.activity;

import android.content.DialogInterface;

final class CollectRetryClickListener implements DialogInterface.OnClickListener {
    final CancelCollectCallback outer;

    CollectRetryClickListener(CancelCollectCallback callback) {
        this.outer = callback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        outer.activity.deleteCollects(outer.params);
    }
}
