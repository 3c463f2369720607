/*
 * Each row gets its own instance holding that row's position, so the handler learns from arg1
 * which item was tapped.
 */
package com.oblalor.android.jobs.ui;

import android.os.Message;
import android.view.View;

/**
 * Sends message 23 with the row position to the adapter's handler. The handler does the work.
 */
final class WantedJobEditClickListener
        implements View.OnClickListener {
    final WantedJobAdapter adapter;
    final int position;


    WantedJobEditClickListener(WantedJobAdapter wantedJobAdapter, int position) {
        adapter = wantedJobAdapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // obtainMessage reuses a pooled Message; arg2 is 0 and no object is attached.
        Message message = adapter.handler.obtainMessage(23, position, 0, null);
        adapter.handler.sendMessage(message);
    }
}
