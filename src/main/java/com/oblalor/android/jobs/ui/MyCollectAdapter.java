/*
 * List adapter for collected posts that adds a per-row checkbox in edit mode and tracks the
 * checked posts in a map keyed by favorite id. getView binds each row through a CollectViewHolder
 * and mirrors the map in the checkboxes. Checkbox clicks, selectAll and deselectAll change the
 * map, and checkbox clicks also update the activity's allSelected flag and the text of its
 * select-all button. removeAll empties both the list and the selection.
 */
package com.oblalor.android.jobs.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.jobs.R;
import com.oblalor.android.jobs.activity.MyCollectActivity;

import java.util.HashMap;

public final class MyCollectAdapter extends CollectPostAdapter implements View.OnClickListener {
    public MyCollectAdapter(final MyCollectActivity activity) {
        super(activity);
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
    }

    private MyCollectActivity activity;

    private LayoutInflater inflater;

    /**
     * Keys are favorite ids and values are the PostData2 items, so two items with the same id
     * count once.
     */
    private HashMap selectedItems = new HashMap();

    @Override
    public final View getView(final int position, View view,
                              final ViewGroup parent) {
        if (view == null) {
            // Inflated without a parent; a holder is built only for new rows and is found again
            // through the view tag when a row is reused.
            view = inflater.inflate(R.layout.item_collect, null, false);
            final CollectViewHolder holder = new CollectViewHolder(this);
            holder.postItem = (PostItem) view.findViewById(R.id.post_item);
            holder.checkContainer = view.findViewById(R.id.check_container);
            holder.checkBox = (CheckBox) view.findViewById(R.id.checkbox);
            holder.checkBox.setOnClickListener(this);
            holder.bottomBlankView = view.findViewById(R.id.bottom_blank_view);
            view.setTag(holder);
        }

        final CollectViewHolder holder = (CollectViewHolder) view.getTag();
        final PostData2 data = (PostData2) getItem(position);
        holder.postItem.bindData(data);
        // The checkbox carries its row's data so onClick can find the item without needing a
        // position.
        holder.checkBox.setTag(data);
        if (isEditable()) {
            holder.checkContainer.setVisibility(View.VISIBLE);
            // Check state is re-applied from the map on every bind, because recycled rows would
            // otherwise show another item's state.
            holder.checkBox.setChecked(selectedItems.containsKey(data
                    .getFavoriteId()));
        } else {
            holder.checkContainer.setVisibility(View.GONE);
        }
        // Only the last row shows the bottom spacer.
        if (position == this.getCount() - 1) {
            holder.bottomBlankView.setVisibility(View.VISIBLE);
        } else {
            holder.bottomBlankView.setVisibility(View.GONE);
        }
        return view;
    }

    public final void selectAll() {
        final int count = this.getCount();
        for (int i = 0; i < count; i++) {
            final Object element = getItem(i);
            if (element instanceof PostData2) {
                final PostData2 data = (PostData2) element;
                selectedItems.put(data.getFavoriteId(), data);
            }
        }
        // selectAll and deselectAll redraw the rows but leave the activity's flag and button text
        // unchanged.
        this.notifyDataSetChanged();
    }

    public final void deselectAll() {
        final int count = this.getCount();
        for (int i = 0; i < count; i++) {
            final Object element = getItem(i);
            if (element instanceof PostData2) {
                final PostData2 data = (PostData2) element;
                selectedItems.remove(data.getFavoriteId());
            }
        }
        this.notifyDataSetChanged();
    }

    /**
     * Returns the map field itself, so changes made by callers show up in the checkboxes on the
     * next redraw.
     */
    public final HashMap getSelectedItems() {
        return selectedItems;
    }

    @Override
    public final void onClick(final View view) {
        if (view instanceof CheckBox) {
            final CheckBox box = (CheckBox) view;
            final PostData2 data = (PostData2) box.getTag();
            if (box.isChecked()) {
                selectedItems.put(data.getFavoriteId(), data);
                // The button switches to 取消全选 only when the map size reaches getCount, for example
                // 4 of 4. Duplicate favorite ids keep the size below the count.
                if (selectedItems.size() == this.getCount()) {
                    activity.allSelected = true;
                    activity.bottomLeftButton.setText("取消全选");
                }
            } else {
                selectedItems.remove(data.getFavoriteId());
                // Any uncheck clears allSelected, even if it was already false.
                activity.allSelected = false;
                activity.bottomLeftButton.setText("全选");
            }
        }
    }

    @Override
    public final void removeAll() {
        super.removeAll();
        // Cleared after super.removeAll so no selection survives for rows that no longer exist.
        selectedItems.clear();
    }
}
