/*
 * Runnable that performs a click on the house map activity's map tab, which runs that tab's click
 * handling.
 */
package com.oblalor.android.control;

final class MapClickRunnable
  implements Runnable
{
  final HouseMapActivity activity;

  MapClickRunnable(HouseMapActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void run()
  {
    this.activity.mapTab.performClick();
  }
}
