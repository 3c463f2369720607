/*
 * Forwards list item clicks to SectionListAdapter.onItemViewClick with the owning adapter and the
 * clicked view, ignoring position and id.
 */
package com.oblalor.android.ui;

import android.view.View;
import android.widget.AdapterView;

final class ListItemClickListener implements AdapterView.OnItemClickListener {
    final SectionListAdapter owner;

    ListItemClickListener(SectionListAdapter sectionListAdapter) {
        this.owner = sectionListAdapter;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        SectionListAdapter.onItemViewClick(this.owner, view);
    }
}
