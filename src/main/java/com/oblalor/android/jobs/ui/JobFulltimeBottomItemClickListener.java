/*
 * Maps a tap in the lower grid back to the full category list. It updates the grid view's shared
 * row state before opening or toggling.
 */
package com.oblalor.android.jobs.ui;

import android.view.View;
import android.widget.AdapterView;

import com.oblalor.android.jobs.data.FulltimeSubCategory;

/**
 * Tap on the lower grid of JobFulltimeCustomGridView, which holds the subcategories after the first currentRow
 * rows: the tapped one is handled like a tap on the upper grid.
 */
final class JobFulltimeBottomItemClickListener implements AdapterView.OnItemClickListener {
    final JobFulltimeCustomGridView view;

    JobFulltimeBottomItemClickListener(JobFulltimeCustomGridView view) {
        this.view = view;
    }

    @Override
    public final void onItemClick(AdapterView parent, View item, int position, long id) {
        // Lower-grid positions restart at 0, so the rows above are added back: currentRow 1 and
        // position 5 give index 1*3+5 = 8.
        int index = view.currentRow * 3 + position;
        FulltimeSubCategory subCategory = (FulltimeSubCategory) view.categories.get(index);
        // Index 8 gives currentRow 3 (1-based) and targetOffset 2. Both must be set before the
        // helpers below read them.
        view.currentRow = index / 3 + 1;
        view.targetOffset = index % 3;
        if (subCategory.selections == null || subCategory.selections.isEmpty()) {
            JobFulltimeCustomGridView.openSubCategory(view, subCategory);
        } else {
            JobFulltimeCustomGridView.toggleSubCategory(view, subCategory, false);
        }
    }
}
