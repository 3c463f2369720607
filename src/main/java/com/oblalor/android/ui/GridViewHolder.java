/*
 * Caches a row's title, its left and right grids and images, and the adapter that owns the holder.
 */
package com.oblalor.android.ui;

import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

final class GridViewHolder {
    GridView leftGrid;
    ImageView leftImage;
    TextView titleView;
    final SectionListAdapter adapter;
    GridView rightGrid;
    ImageView rightImage;

    private GridViewHolder(SectionListAdapter sectionListAdapter) {
        this.adapter = sectionListAdapter;
    }

    /**
     * The byte argument is ignored; this only delegates to the private constructor.
     */
    GridViewHolder(SectionListAdapter sectionListAdapter, byte unused) {
        this(sectionListAdapter);
    }
}
