/*
 * Dialog button listener that retries a failed cancel-collect by calling deleteCollects with the
 * params held by the CancelCollectCallback that showed the dialog.
 */
package com.oblalor.android.jobs.activity;

import android.content.DialogInterface;

final class CollectCancelRetryListener implements DialogInterface.OnClickListener {
    final CancelCollectCallback outer;

    CollectCancelRetryListener(CancelCollectCallback callback) {
        this.outer = callback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        outer.activity.deleteCollects(outer.params);
    }
}
