package com.oblalor.android.control;

import android.content.DialogInterface;

/**
 * Dialog confirm that hands a fixed phone number to the activity.
 */
final class CallConfirmListener
  implements DialogInterface.OnClickListener
{
  final PayExplainActivity activity;

  CallConfirmListener(PayExplainActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    // The number shown in the dialog, passed as a plain string including its dash.
    PayExplainActivity.callPhone(this.activity, "010-55550123");
  }
}
