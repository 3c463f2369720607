/*
 * Runnable that calls performClick on the activity's tabLeft view, which runs whatever click
 * listener that view has.
 */
package com.oblalor.android.control;

final class SubCategoryClickRunnable implements Runnable {
    final SubCategoryListActivity activity;

    SubCategoryClickRunnable(SubCategoryListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.tabLeft.performClick();
    }
}
