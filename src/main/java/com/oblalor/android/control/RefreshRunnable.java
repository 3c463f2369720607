package com.oblalor.android.control;

/**
 * Posts a bottom bar refresh for the post content screen.
 */
final class RefreshRunnable
  implements Runnable
{
  final PostContentDataListener target;

  RefreshRunnable(PostContentDataListener paramPostContentDataListener)
  {
    this.target = paramPostContentDataListener;
  }

  @Override
  public final void run()
  {
    this.target.activity.updateBottomBar();
  }
}
