package com.oblalor.android.control;

/**
 * Focuses the search field and opens the soft keyboard for it.
 */
final class CategoryPostListFocusRunnable
    implements Runnable
{
    final CategoryPostListActivity activity;

    CategoryPostListFocusRunnable(CategoryPostListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        this.activity.searchEdit.requestFocus();
        // 1 is InputMethodManager.SHOW_IMPLICIT.
        this.activity.inputMethodManager.showSoftInput(this.activity.searchEdit, 1);
    }
}
