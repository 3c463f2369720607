/*
 * Launches CategoryPostListActivity for category 2 with extra_from 5, whichever view is tapped.
 */
package com.oblalor.android.jobs.control;

import android.content.Intent;
import android.view.View;

import com.oblalor.android.control.CategoryPostListActivity;

/**
 * The search box of FulltimeActivity is only an entry: a tap opens the full-time search list.
 */
final class SearchEditClickListener implements View.OnClickListener {
    final FulltimeActivity activity;

    SearchEditClickListener(FulltimeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(activity, CategoryPostListActivity.class);
        // Unlike the grid and nearby listeners, this one adds no subcategory id or name extras.
        intent.putExtra("extra_from", 5);
        intent.putExtra("extra_category_id", 2);
        activity.startActivity(intent);
    }
}
