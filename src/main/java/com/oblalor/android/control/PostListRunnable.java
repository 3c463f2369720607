/*
 * Runnable that, when run, calls the static scrollToViewedPost on the post list base activity.
 */
package com.oblalor.android.control;

final class PostListRunnable
  implements Runnable
{
  final PostListBaseActivity activity;

  PostListRunnable(PostListBaseActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void run()
  {
    PostListBaseActivity.scrollToViewedPost(this.activity);
  }
}
