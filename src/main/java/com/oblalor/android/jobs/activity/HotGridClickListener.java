/*
 * Takes a tap on the hot-job grid, gets the item at that position from the HotCategoryAdapter
 * given at construction and hands it to JobFulltimeActivity.selectHotCategory.
 */
package com.oblalor.android.jobs.activity;

import android.view.View;
import android.widget.AdapterView;

import com.oblalor.android.jobs.data.HotCategory;
import com.oblalor.android.jobs.ui.HotCategoryAdapter;

/**
 * Picks the tapped hot job as the chosen category.
 */
final class HotGridClickListener implements AdapterView.OnItemClickListener {
    final JobFulltimeActivity activity;
    final HotCategoryAdapter adapter;

    HotGridClickListener(JobFulltimeActivity activity, HotCategoryAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        HotCategory item = (HotCategory) adapter.getItem(position);
        // A null item is skipped, so that tap has no effect.
        if (item != null) {
            activity.selectHotCategory(item);
        }
    }
}
