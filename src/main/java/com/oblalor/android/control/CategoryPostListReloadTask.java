/*
 * Runnable that delegates to the activity's own showSearchBarTask, running it on whichever thread
 * runs this task.
 */
package com.oblalor.android.control;

final class CategoryPostListReloadTask implements Runnable {
    final CategoryPostListActivity activity;

    CategoryPostListReloadTask(CategoryPostListActivity activity) {
        this.activity = activity;
    }

	@Override
	public void run() {
        activity.showSearchBarTask.run();
	}
}
