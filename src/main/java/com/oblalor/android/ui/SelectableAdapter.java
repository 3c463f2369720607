/*
 * List adapter that tracks one selected position and leaves row drawing to its CascadePopup owner,
 * which receives the adapter so it can read the selection. A value of -1 means nothing is
 * selected; it is the initial value and is restored whenever the items are replaced.
 */
package com.oblalor.android.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.oblalor.android.lib.ui.HeaderFooterAdapter;

import java.util.ArrayList;
import java.util.List;

public final class SelectableAdapter extends HeaderFooterAdapter {
    final CascadePopup owner;
    private int selectedPosition;
    protected int layoutId;

    public SelectableAdapter(final CascadePopup popup, final Context context, ArrayList items, int layoutId) {
        super(context);
        this.selectedPosition = -1;
        this.owner = popup;
        // Keeps the caller's list itself; setItems later clears and refills that same list.
        this.items = items;
        this.layoutId = layoutId;
    }

    public final void setItems(final List list) {
        this.selectedPosition = -1;
        this.items.clear();
        this.items.addAll(list);
        this.notifyDataSetChanged();
    }

    public final void setSelectedPosition(final int position) {
        this.selectedPosition = position;
        this.notifyDataSetChanged();
    }

    public final int getSelectedPosition() {
        return this.selectedPosition;
    }

    public final View getView(final int position, final View convertView, final ViewGroup parent) {
        return this.owner.buildItemView(position, convertView, parent, this);
    }
}
