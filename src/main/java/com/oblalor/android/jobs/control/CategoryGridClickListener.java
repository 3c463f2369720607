/*
 * Turns a tap in the hot-job grid into a CategoryPostListActivity launch. It reads the tapped
 * HotCategory from the adapter and passes its id and name as the subcategory under category 2.
 */
package com.oblalor.android.jobs.control;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.oblalor.android.control.CategoryPostListActivity;
import com.oblalor.android.jobs.data.HotCategory;
import com.oblalor.android.jobs.ui.HotCategoryAdapter;

/**
 * Tap on a hot full-time job of FulltimeActivity: opens the post list of that job.
 */
final class CategoryGridClickListener implements AdapterView.OnItemClickListener {
    final FulltimeActivity activity;
    final HotCategoryAdapter adapter;

    CategoryGridClickListener(FulltimeActivity activity, HotCategoryAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        HotCategory item = (HotCategory) adapter.getItem(position);
        // A position with no item in the adapter launches nothing.
        if (item == null) {
            return;
        }
        Intent intent = new Intent(activity, CategoryPostListActivity.class);
        // The launch source depends on the activity's fromType: 2 maps to 3 and any other value
        // maps to 1, so fromType 0 sends extra_from 1.
        intent.putExtra("extra_from", activity.fromType == 2 ? 3 : 1);
        intent.putExtra("extra_category_id", 2);
        intent.putExtra("extra_subcategory_id", item.id);
        intent.putExtra("extra_subcategory_name", item.name);
        activity.startActivity(intent);
    }
}
