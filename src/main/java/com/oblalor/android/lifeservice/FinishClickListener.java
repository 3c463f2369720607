/*
 * Dialog button handler that finishes GoodCompanyActivity whichever button is pressed.
 */
package com.oblalor.android.lifeservice;

import android.content.DialogInterface;

final class FinishClickListener
  implements DialogInterface.OnClickListener
{
  final GoodCompanyActivity activity;

  FinishClickListener(GoodCompanyActivity activity)
  {
    this.activity = activity;
  }

  public final void onClick(DialogInterface dialog, int which)
  {
    activity.finish();
  }
}
