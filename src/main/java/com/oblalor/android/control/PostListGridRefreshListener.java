/*
 * A pull-refresh listener for the post list activity. It records a user trace and then asks the
 * list to update.
 */
package com.oblalor.android.control;

import com.oblalor.android.GJApplication;
import com.oblalor.android.lib.ui.pullrefresh.PullRefreshListener;

/**
 * A second pull-refresh listener that does exactly what PostListPullRefreshListener does.
 */
final class PostListGridRefreshListener
    implements PullRefreshListener
{

    final PostListBaseActivity activity;

    PostListGridRefreshListener(PostListBaseActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onRefresh()
    {
        // Trace 549 is recorded before the list update starts.
        GJApplication.getErrorReporter().recordUserTrace(549);
        // It passes false, the same argument PostListPullRefreshListener uses.
        activity.onListUpdated(false);
    }
}
