/*
 * Runnable that empties the input text of the category post list's search filter view.
 */
package com.oblalor.android.control;

final class CategoryPostListClearTask implements Runnable {
    final CategoryPostListActivity activity;

    CategoryPostListClearTask(CategoryPostListActivity activity) {
        this.activity = activity;
    }

	@Override
	public void run() {
        activity.searchFilterView.setInputText("");
	}
}
