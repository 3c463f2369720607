/*
 * Adapter for the selection panel pages, whose cells are a single TextView inflated from
 * fulltime_grid_item.
 */
package com.oblalor.android.jobs.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblalor.android.jobs.R;
import com.oblalor.android.jobs.data.FulltimeSelection;
import com.oblalor.android.lib.ui.ContentListAdapter;

/**
 * Grid cell showing the name of one selection (job) on a page of the full-time selection panel.
 */
public final class ItemGridAdapter extends ContentListAdapter {

    public ItemGridAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuse needs the id check because the cell is cast straight to TextView below; any other
        // view is replaced by a new inflation.
        if (convertView == null || convertView.getId() != R.id.fulltime_grid_item_text) {
            convertView = mInflater.inflate(R.layout.fulltime_grid_item, parent, false);
        }
        Object item = getItem(position);
        // Items that are not selections leave the cell's previous text in place.
        if (item instanceof FulltimeSelection) {
            ((TextView) convertView).setText(((FulltimeSelection) item).getName());
        }
        return convertView;
    }
}
