/*
 * Runnable that puts focus on the activity's searchEdit and then asks for the soft keyboard on
 * that field.
 */
package com.oblalor.android.control;

import android.view.inputmethod.InputMethodManager;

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
        // SHOW_IMPLICIT marks this as an implicit request that the system may decline. Focus is
        // requested first so that the keyboard is shown for a focused field.
        this.activity.inputMethodManager.showSoftInput(this.activity.searchEdit, InputMethodManager.SHOW_IMPLICIT);
    }
}
