/*
 * Reports an edit click on a resume row by recording an analytics event and then sending the
 * adapter's handler a message with what 23 and the row position in arg1. Whoever owns that handler
 * decides what the edit does.
 */
package com.oblalor.android.jobs.ui;

import android.os.Message;
import android.view.View;

import com.oblalor.android.lib.debug.DisplayUtil;

final class ResumeEditClickListener implements View.OnClickListener {
    final MyResumeAdapter adapter;
    final int position;

    ResumeEditClickListener(MyResumeAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        DisplayUtil.trackEvent("UserCenter_bn_Resumeedit");
        Message message = this.adapter.handler.obtainMessage(23, this.position,
                0, null);
        this.adapter.handler.sendMessage(message);
    }
}
