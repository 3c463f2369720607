/*
 * Runnable that updates the bottom bar of the activity held by its PostContentDataListener target.
 */
package com.oblalor.android.control;

final class RefreshRunnable
  implements Runnable
{
  final PostContentDataListener target;

  RefreshRunnable(PostContentDataListener target)
  {
    this.target = target;
  }

  @Override
  public final void run()
  {
    this.target.activity.updateBottomBar();
  }
}
