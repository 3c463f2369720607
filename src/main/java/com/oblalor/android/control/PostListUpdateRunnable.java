/*
 * Posted to the UI thread by PostListDataCallback; passes the loaded data to
 * PostListBaseActivity.handleLoadResult for that callback's activity.
 */
package com.oblalor.android.control;

final class PostListUpdateRunnable
  implements Runnable
{
  final PostListDataCallback parent;
  final Object data;

  PostListUpdateRunnable(PostListDataCallback parent, Object data)
  {
    this.parent = parent;
    this.data = data;
  }

  @Override
  public final void run()
  {
    PostListBaseActivity.handleLoadResult(this.parent.activity, this.data);
  }
}
