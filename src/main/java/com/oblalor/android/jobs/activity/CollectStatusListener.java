/*
 * Relays the end of a status check to CollectActivity by sending message 1122884, which makes
 * CollectHandler redraw the favourites adapter; the result flag is not read.
 */
package com.oblalor.android.jobs.activity;

import com.oblalor.android.data.status.StatusListener;

final class CollectStatusListener implements StatusListener {
    final CollectActivity activity;

    CollectStatusListener(CollectActivity activity) {
        super();
        this.activity = activity;
    }

    public final void onResult(boolean result) {
        this.activity.handler.sendEmptyMessage(1122884);
    }
}
