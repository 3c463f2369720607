/*
 * Pull-to-refresh listener for the post list base activity: each refresh records user trace 549,
 * then calls onListUpdated(false) on the activity.
 */
package com.oblalor.android.control;

import com.oblalor.android.GJApplication;
import com.oblalor.android.lib.ui.pullrefresh.OnRefreshListener;

final class PostListRefreshListener
  implements OnRefreshListener
{
  final PostListBaseActivity activity;

  PostListRefreshListener(PostListBaseActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onRefresh()
  {
    GJApplication.getErrorReporter().recordUserTrace(549);
    this.activity.onListUpdated(false);
  }
}
