/*
 * Click handler that resets the category list's search: it clears the selected filters and redraws
 * them, empties the search text, reruns the search and shows the search bar.
 */
package com.oblalor.android.control;

import android.view.View;

final class CategoryPostListResetClickListener implements View.OnClickListener {
    final CategoryPostListActivity activity;

    CategoryPostListResetClickListener(CategoryPostListActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onClick(View v) {
        activity.selectedFilters.clear();
        activity.refreshFilters();
        activity.searchEdit.setText("");
        // the empty text lists the whole category
        activity.onSearch();
        activity.showSearchBarTask.run();
	}
}
