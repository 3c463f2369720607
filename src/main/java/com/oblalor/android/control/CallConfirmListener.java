package com.oblalor.android.control;

import android.content.DialogInterface;

/**
 * Dialog confirm that hands a fixed phone number to the activity.
 */
final class CallConfirmListener
  implements DialogInterface.OnClickListener
{
  final PayExplainActivity activity;

  CallConfirmListener(PayExplainActivity paramPayExplainActivity)
  {
    this.activity = paramPayExplainActivity;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    // The number shown in the dialog, passed as a plain string including its dash.
    PayExplainActivity.callPhone(this.activity, "010-55550123");
  }
}
