/*
 * Handles pay request outcomes sent to the pay activity's handler. what 2 hides the pay layout,
 * toasts a network error and closes the activity. what 1 opens PayWebActivity with the string from
 * obj under pay_rul_key, then closes the activity. Other codes are ignored.
 */
package com.oblalor.android.control;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

final class PayHandler extends Handler
{
  final PayActivity activity;

  PayHandler(PayActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void handleMessage(Message msg)
  {
    super.handleMessage(msg);
    switch (msg.what)
    {
    default:
      return;
    case 2:
      PayActivity.hidePayLayout(this.activity, false);
      this.activity.toast("请求网络错误！");
      this.activity.finish();
      return;
    case 1:
    }
    // Case 1 is empty and falls out of the switch to here; only it arrives, because the other
    // cases return.
    String str = (String)msg.obj;
    Intent intent = new Intent(this.activity, PayWebActivity.class);
    intent.putExtra("pay_rul_key", str);
    this.activity.startActivity(intent);
    this.activity.finish();
  }
}
