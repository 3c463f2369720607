/*
 * Calls MainActivity.addShortcut for the listener's activity on every message it receives,
 * whatever the message holds.
 */
package com.oblalor.android.jobs.activity;

import android.os.Handler;
import android.os.Message;

final class AddShortcutHandler extends Handler {
    final MainExitDialogListener listener;

    AddShortcutHandler(MainExitDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        MainActivity.addShortcut(listener.activity);
    }
}
