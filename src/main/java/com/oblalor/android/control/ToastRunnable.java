/*
 * Shows a short toast with the string resource messageRes, resolved through the popup owner's
 * activity; HouseAgentRefreshPopup.showToast and RefreshResultCallback post it to the UI thread.
 */
package com.oblalor.android.control;

import android.widget.Toast;

final class ToastRunnable
  implements Runnable
{
  final HouseAgentRefreshPopup owner;
  final int messageRes;

  ToastRunnable(HouseAgentRefreshPopup owner, int messageRes)
  {
    this.owner = owner;
    this.messageRes = messageRes;
  }

  @Override
  public final void run()
  {
    Toast.makeText(this.owner.activity, this.owner.activity.getResources().getString(this.messageRes), Toast.LENGTH_SHORT).show();
  }
}
