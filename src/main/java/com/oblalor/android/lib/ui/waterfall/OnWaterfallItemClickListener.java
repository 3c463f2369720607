/*
 * Callback that XListViewWrapper calls from each cell's click listener, with the cell view, its
 * adapter position and the adapter's item id.
 */
package com.oblalor.android.lib.ui.waterfall;

import android.view.View;

/** Told when a cell of the waterfall is tapped, with the cell's adapter position. */
public interface OnWaterfallItemClickListener {
    void onItemClick(View view, int position, long id);
}
