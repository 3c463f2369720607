/*
 * Starts a search from the soft keyboard: the search action or an Enter key records traces and a
 * tracking event, then clicks the activity's search button. The keyboard is hidden only when the
 * search field holds text, and returning true consumes the action.
 */
package com.oblalor.android.control;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.lib.debug.DisplayUtil;

final class SearchEditorActionListener implements TextView.OnEditorActionListener
{
    final CategoryPostListActivity activity;

    SearchEditorActionListener(CategoryPostListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId,
            KeyEvent event)
    {
        // The event can be null for IME actions; for any action other than search, its key code
        // is read only when the event is present.
        if (actionId == EditorInfo.IME_ACTION_SEARCH
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
        {
            // 软键盘中点击搜索
            GJApplication.getErrorReporter().recordUserTrace(528);
            // fromType 2 records trace 588 on top of 528.
            if (activity.fromType == 2)
            {
                GJApplication.getErrorReporter()
                        .recordUserTrace(588);
            }
            DisplayUtil.trackEvent(activity, "bn_search_enter");

            // The search itself runs through the button's click handler, so the keyboard path and
            // a button tap take the same route.
            activity.searchButton.performClick();
            if (0 != activity.searchEdit.getText().length())
            {
                activity.inputMethodManager
                        .hideSoftInputFromWindow(
                                activity.searchEdit
                                        .getWindowToken(),
                                0);
            }
            return true;
        }
        // Other actions return false so the editor's default handling still runs.
        return false;
    }

}
