package com.oblalor.android.jobs.control;

/**
 * Receives a category chosen in JobsCategoryFragment. The fragment currently passes only name and
 * ID, with the last two arguments null.
 */
public interface CategorySelectListener {
    public void onCategorySelected(String name, String id, String id2, String name2);
}
