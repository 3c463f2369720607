/*
 * Dialog button listener that closes the favourites screen by finishing CollectActivity;
 * CollectHandler attaches it to the dialog shown when the first page fails.
 */
package com.oblalor.android.jobs.activity;

import android.content.DialogInterface;

final class FinishCollectListener implements DialogInterface.OnClickListener {
    final CollectHandler handler;

    FinishCollectListener(CollectHandler handler) {
        super();
        this.handler = handler;
    }

    public final void onClick(DialogInterface dialog, int which) {
        this.handler.activity.finish();
    }
}
