/*
 * Receives the major name and value chosen in a category picker, plus a tag name and value that
 * callers may pass as null.
 */
package com.oblalor.android.jobs.control;

public interface CategorySelectListener {
    public void onCategorySelected(String majorName, String majorValue, String tagName, String tagValue);
}
