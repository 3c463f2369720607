package com.oblalor.android.jobs.activity;

import android.os.Handler;
import android.os.Message;

final class ExitHandler extends Handler {
    final MainExitDialogListener listener;

    ExitHandler(MainExitDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        MainActivity.addShortcut(listener.activity);
    }
}
