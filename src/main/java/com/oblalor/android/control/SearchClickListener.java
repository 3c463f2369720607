/*
 * Opens the search screen for the home page's categoryId. It forwards the page's fromType so the
 * search knows where it came from.
 */
package com.oblalor.android.control;

import android.content.Intent;
import android.view.View;

/**
 * The home page's search box: opens the search of the page's category.
 */
final class SearchClickListener implements View.OnClickListener {

    final HomePageActivity activity;

    SearchClickListener(HomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(activity, SearchActivity.class);
        intent.putExtra("extra_category_id", activity.categoryId);
        // fromType is read at click time, so it carries whatever value the page holds then.
        intent.putExtra("extra_from", activity.fromType);
        activity.startActivity(intent);
    }
}
