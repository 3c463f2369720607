/*
 * Extends the header/footer list adapter with per-row checkboxes and a set of selected items.
 * createItemView wires each new row's checkbox to this adapter and remembers it by row.
 * bindItemView records which position that checkbox currently shows, and onClick uses that
 * position to add or remove the item and then notifies the CheckListener. Selections are keyed by
 * the item itself and are emptied whenever the list is replaced or cleared through this adapter.
 */
package com.oblalor.android.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.oblalor.android.lib.ui.HeaderFooterAdapter;
import com.oblalor.android.lib.ui.ItemCreator;

import java.util.HashMap;
import java.util.List;

public final class CheckableAdapter extends HeaderFooterAdapter implements View.OnClickListener {
    /**
     * Row view to its checkbox, filled when the row is created so that binding need not search the
     * view tree again.
     */
    private HashMap viewToCheckBox;
    /**
     * Checkbox to the position it was last bound to; recycled rows overwrite their entry on each
     * bind.
     */
    private HashMap viewToPosition;
    /**
     * Used as a set: each selected item maps to itself, so items that are equal count once.
     */
    private HashMap selectedItems;
    private CheckListener listener;
    private boolean checkable;
    private int checkBoxId;

    public CheckableAdapter(Context context, List list, ItemCreator itemCreator, int checkBoxId) {
        super(context, list, itemCreator);
        this.viewToCheckBox = new HashMap();
        this.viewToPosition = new HashMap();
        this.selectedItems = new HashMap();
        this.checkBoxId = checkBoxId;
    }

    public final void setListener(CheckListener listener) {
        this.listener = listener;
    }

    protected final View createItemView(final int position, final View convertView, final ViewGroup parent) {
        View itemView = super.createItemView(position, convertView, parent);
        // A checkBoxId of zero or less skips the lookup, so no row gets a checkbox listener.
        if (this.checkBoxId > 0) {
            ImageView checkBox = (ImageView) itemView.findViewById(this.checkBoxId);
            if (checkBox != null) {
                checkBox.setOnClickListener(this);
                this.viewToCheckBox.put(itemView, checkBox);
            }
        }

        return itemView;
    }

    protected final void bindItemView(final int position, final View itemView, final ViewGroup parent) {
        super.bindItemView(position, itemView, parent);
        ImageView checkBox = (ImageView) this.viewToCheckBox.get(itemView);
        if (checkBox != null) {
            // Updated on every bind because a recycled row's checkbox now stands for a different
            // position.
            this.viewToPosition.put(checkBox, Integer.valueOf(position));
        }
    }

    public final void setCheckable(boolean checkable) {
        this.checkable = checkable;
        notifyDataSetChanged();
    }

    public final boolean isCheckable() {
        return this.checkable;
    }

    public final void clearItems() {
        this.selectedItems.clear();
        super.clearItems();
    }

    public final void setItems(final List list) {
        this.selectedItems.clear();
        super.setItems(list);
    }

    public final void onClick(View view) {
        // Clicks from other views are ignored. The selected flag is toggled before the lookup, so
        // a checkbox not yet bound to a position flips visually but changes no selection.
        if (view.getId() == this.checkBoxId) {
            view.setSelected(!view.isSelected());
            ImageView checkBox = (ImageView) view;
            if (this.viewToPosition.containsKey(checkBox)) {
                // Maps the clicked checkbox back to its bound position; for example, a checkbox
                // last bound at 3 selects or deselects getItem(3).
                Object item = this.getItem(((Integer) this.viewToPosition.get(checkBox)).intValue());
                if (checkBox.isSelected()) {
                    this.selectedItems.put(item, item);
                }
                else {
                    this.selectedItems.remove(item);
                }

                if (this.listener != null) {
                    this.listener.onCheckChanged();
                }
            }
        }
    }

    /**
     * Adds every non-null item from positions 0 to getCount()-1, then asks the list to redraw.
     */
    public final void selectAll() {
        int count = this.getCount();
        int index;
        for (index = 0; index < count; ++index) {
            Object item = this.getItem(index);
            if (item != null) {
                this.selectedItems.put(item, item);
            }
        }

        this.notifyDataSetChanged();
    }

    /**
     * Removes only the items currently in the adapter, so selected entries that are no longer
     * listed stay in the map.
     */
    public final void clearSelection() {
        int count = this.getCount();
        int index;
        for (index = 0; index < count; ++index) {
            Object item = this.getItem(index);
            if (item != null) {
                this.selectedItems.remove(item);
            }
        }

        this.notifyDataSetChanged();
    }

    /**
     * Returns the live map rather than a copy, so a caller's changes alter the adapter's
     * selection.
     */
    public final HashMap getSelectedItems() {
        return this.selectedItems;
    }
}
