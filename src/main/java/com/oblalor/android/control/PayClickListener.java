/*
 * On click, records user trace 720 and opens PayExplainActivity from the pay activity, which is
 * not finished and stays underneath.
 */
package com.oblalor.android.control;

import android.content.Intent;
import android.view.View;

import com.oblalor.android.GJApplication;

final class PayClickListener
  implements View.OnClickListener
{
  final PayActivity activity;

  PayClickListener(PayActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    GJApplication.getErrorReporter().recordUserTrace(720);
    Intent intent = new Intent(this.activity, PayExplainActivity.class);
    this.activity.startActivity(intent);
  }
}
