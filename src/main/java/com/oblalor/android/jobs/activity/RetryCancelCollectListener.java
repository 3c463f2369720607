/*
 * Retry button of the dialog shown when cancelling favourites fails: passes the same map of failed
 * items back to deleteCollects, so only those items are tried again.
 */
package com.oblalor.android.jobs.activity;

import android.content.DialogInterface;

import java.util.HashMap;

final class RetryCancelCollectListener implements DialogInterface.OnClickListener {
    final CollectHandler handler;
    final HashMap data;

    RetryCancelCollectListener(CollectHandler handler, HashMap hashMap) {
        super();
        this.handler = handler;
        data = hashMap;
    }

    public final void onClick(DialogInterface dialog, int which) {
        this.handler.activity.deleteCollects(this.data);
    }
}
