/*
 * Click handler that asks PayExplainActivity to show its call dialog by passing the activity to
 * the static helper.
 */
package com.oblalor.android.control;

import android.view.View;

final class PayExplainRetryClickListener
  implements View.OnClickListener
{
  final PayExplainActivity activity;

  PayExplainRetryClickListener(PayExplainActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    PayExplainActivity.showCallDialog(this.activity);
  }
}
