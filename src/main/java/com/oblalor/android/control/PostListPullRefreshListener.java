/*
 * On pull-to-refresh, this listener records a user trace with the error reporter and then asks the
 * activity to update its list, passing false.
 */
package com.oblalor.android.control;

import com.oblalor.android.GJApplication;
import com.oblalor.android.lib.ui.pullrefresh.PullRefreshListener;

final class PostListPullRefreshListener
    implements PullRefreshListener
{

    final PostListBaseActivity activity;

    PostListPullRefreshListener(PostListBaseActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onRefresh()
    {
        GJApplication.getErrorReporter().recordUserTrace(549);
        activity.onListUpdated(false);
    }
}
