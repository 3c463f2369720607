package com.oblalor.android.jobs.ui;

/**
 * ScrollLayout reports the page it shows; the full-time grids move their page dots with it.
 */
public interface PageChangeListener {
    public void onPageSelected(int page);
}
