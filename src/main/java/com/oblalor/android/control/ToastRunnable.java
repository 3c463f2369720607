package com.oblalor.android.control;

import android.widget.Toast;

/**
 * Shows a short toast for a string resource id on the UI thread.
 */
final class ToastRunnable
  implements Runnable
{
  final HouseAgentRefreshPopup owner;
  final int messageRes;

  ToastRunnable(HouseAgentRefreshPopup paramHouseAgentRefreshPopup, int paramInt)
  {
    this.owner = paramHouseAgentRefreshPopup;
    this.messageRes = paramInt;
  }

  @Override
  public final void run()
  {
    Toast.makeText(this.owner.activity, this.owner.activity.getResources().getString(this.messageRes), Toast.LENGTH_SHORT).show();
  }
}
