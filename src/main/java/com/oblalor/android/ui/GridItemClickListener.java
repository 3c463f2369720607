/*
 * Forwards grid item clicks to SectionListAdapter.onItemViewClick with the owning adapter and the
 * clicked view; the position and id are ignored.
 */
package com.oblalor.android.ui;

import android.view.View;
import android.widget.AdapterView;

final class GridItemClickListener implements AdapterView.OnItemClickListener {
    final SectionListAdapter adapter;

    GridItemClickListener(SectionListAdapter sectionListAdapter) {
        this.adapter = sectionListAdapter;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        SectionListAdapter.onItemViewClick(this.adapter, view);
    }
}
