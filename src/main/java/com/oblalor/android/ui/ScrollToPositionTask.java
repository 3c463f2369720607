/*
 * Runnable that scrolls a popup list so its selected row comes into view. It reads the visible
 * range, so it gives a useful result only after the list has been laid out.
 */
package com.oblalor.android.ui;

import android.widget.ListView;

final class ScrollToPositionTask implements Runnable {
    final CascadePopup owner;
    final ListView listView;
    final SelectableAdapter adapter;
    final int offset;

    ScrollToPositionTask(final CascadePopup popup, final ListView listView, final SelectableAdapter adapter, final int offset) {
        this.owner = popup;
        this.listView = listView;
        this.adapter = adapter;
        this.offset = offset;
    }

    @Override
    public final void run() {
        // Span of the visible rows: with rows 0 to 7 visible it is 7, and a selected position of
        // 12 with offset 0 scrolls to 12 - 7 + 0 + 1 = 6. A selection below the span scrolls to
        // the top.
        int position = this.listView.getLastVisiblePosition() - this.listView.getFirstVisiblePosition();
        if (this.adapter.getSelectedPosition() >= position) {
            position = this.adapter.getSelectedPosition() - position + this.offset + 1;
        }
        else {
            position = 0;
        }

        this.listView.setSelection(position);
    }
}
