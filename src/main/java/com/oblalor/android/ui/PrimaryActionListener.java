/*
 * On click, sends the adapter's handler a message with what 258, the row position as arg1, arg2 0
 * and no object, then records user trace 797.
 */
package com.oblalor.android.ui;

import android.os.Message;
import android.view.View;

import com.oblalor.android.ClientApplication;

final class PrimaryActionListener implements View.OnClickListener {
    final ExpandableCardAdapter adapter;
    final int position;

    PrimaryActionListener(final ExpandableCardAdapter adapter, final int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(final View view) {
        final Message message = adapter.handler.obtainMessage(258, position, 0, null);
        adapter.handler.sendMessage(message);
        ClientApplication.getErrorReporter().recordUserTrace(797);
    }
}
