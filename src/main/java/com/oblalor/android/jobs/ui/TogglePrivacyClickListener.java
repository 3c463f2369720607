/*
 * Turns a tap on the privacy action into message 22 on the adapter's handler, with the row
 * position as arg1. Privacy 1, which the adapter labels as public, sends arg2 = 2. Privacy 2 sends
 * arg2 = 1. Any other value sends nothing. The resume is captured when the row is bound, so its
 * privacy reflects that bind.
 */
package com.oblalor.android.jobs.ui;

import android.os.Message;
import android.view.View;

import com.oblalor.android.jobs.detail.WantedItem;

final class TogglePrivacyClickListener
        implements View.OnClickListener {
    final WantedJobAdapter adapter;
    final WantedItem resume;
    final int position;


    TogglePrivacyClickListener(WantedJobAdapter wantedJobAdapter, WantedItem resumeItem, int position) {
        adapter = wantedJobAdapter;
        resume = resumeItem;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        switch (resume.privacy) {
            case 1:
                Message hideMessage = adapter.handler.obtainMessage(22, position, 2, null);
                adapter.handler.sendMessage(hideMessage);
                break;
            case 2:
                Message showMessage = adapter.handler.obtainMessage(22, position, 1, null);
                adapter.handler.sendMessage(showMessage);
        }
    }
}
