/*
 * On click, sends the adapter's handler a message with what 260 and the row position as arg1 (arg2
 * 0, no object), then records user trace 799.
 */
package com.oblalor.android.ui;

import android.os.Message;
import android.view.View;

import com.oblalor.android.ClientApplication;

final class TertiaryActionListener implements View.OnClickListener {
    final ExpandableCardAdapter adapter;
    final int position;

    TertiaryActionListener(final ExpandableCardAdapter adapter, final int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(final View view) {
        final Message message = adapter.handler.obtainMessage(260, position, 0, null);
        adapter.handler.sendMessage(message);
        ClientApplication.getErrorReporter().recordUserTrace(799);
    }
}
