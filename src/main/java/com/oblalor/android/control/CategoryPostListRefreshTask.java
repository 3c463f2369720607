/*
 * Runnable that reloads the category post list's filters through the activity's loadFilters.
 */
package com.oblalor.android.control;

final class CategoryPostListRefreshTask implements Runnable {
    final CategoryPostListActivity activity;

    CategoryPostListRefreshTask(CategoryPostListActivity activity) {
        this.activity = activity;
    }

	@Override
	public void run() {
        activity.loadFilters();
	}
}
