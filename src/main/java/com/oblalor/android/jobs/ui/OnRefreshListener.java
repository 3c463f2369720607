/*
 * Callback asked to refresh the item at a given position.
 */
package com.oblalor.android.jobs.ui;

public interface OnRefreshListener {
    public void onRefreshRequested(int position);
}
