/*
 * Records the tapped cell's row and column on the grid view, then hands the subcategory to the
 * grid view's static open or toggle helpers.
 */
package com.oblalor.android.jobs.ui;

import android.view.View;
import android.widget.AdapterView;

import com.oblalor.android.jobs.data.FulltimeSubCategory;

/**
 * Tap on the upper grid of JobFulltimeCustomGridView: a subcategory without selections opens its post list, any
 * other opens or closes its selection panel under the tapped row.
 */
final class JobFulltimeTopItemClickListener implements AdapterView.OnItemClickListener {
    final JobFulltimeCustomGridView view;

    JobFulltimeTopItemClickListener(JobFulltimeCustomGridView view) {
        this.view = view;
    }

    @Override
    public final void onItemClick(AdapterView parent, View item, int position, long id) {
        FulltimeSubCategory subCategory = (FulltimeSubCategory) view.categories.get(position);
        // The grid is 3 wide: position 4 gives currentRow 2 (1-based, the rows kept above) and
        // targetOffset 1.
        view.currentRow = position / 3 + 1;
        view.targetOffset = position % 3;
        if (subCategory.selections == null || subCategory.selections.isEmpty()) {
            JobFulltimeCustomGridView.openSubCategory(view, subCategory);
        } else {
            // true marks a tap from the upper grid; the lower-grid listener passes false.
            JobFulltimeCustomGridView.toggleSubCategory(view, subCategory, true);
        }
    }
}
