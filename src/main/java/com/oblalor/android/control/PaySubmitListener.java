/*
 * Checks the top-up amount typed on the pay screen before opening PayWebActivity. An empty field
 * and an amount rejected by PayActivity.isValidAmount each show their own message in the error
 * view. A valid amount is passed on as pay_money_key with pay type 0, and the pay tip is hidden.
 */
package com.oblalor.android.control;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.ViewIds;

final class PaySubmitListener
  implements View.OnClickListener
{
  final PayActivity activity;
  final EditText amountInput;
  final TextView errorView;

  PaySubmitListener(PayActivity activity, EditText amountInput, TextView errorView)
  {
    this.activity = activity;
    this.amountInput = amountInput;
    this.errorView = errorView;
  }

  @Override
  public final void onClick(View view)
  {
    GJApplication.getErrorReporter().recordUserTrace(721);
    String amount = this.amountInput.getText().toString();
    // An empty string shows the not-filled message; any other text goes to isValidAmount.
    if ((amount != null) && (!amount.equals("")))
    {
      if (PayActivity.isValidAmount(this.activity, amount))
      {
        Intent intent = new Intent(this.activity, PayWebActivity.class);
        intent.putExtra("pay_money_key", amount);
        intent.putExtra("pay_type_key", 0);
        // The pay activity is not finished here, unlike the PayHandler path.
        this.activity.startActivity(intent);
        ((TextView)this.activity.findViewById(ViewIds.payTipText)).setVisibility(View.GONE);
        return;
      }
      // Reached when isValidAmount returns false, e.g. for text such as "abc".
      this.errorView.setText("充值金额必须为大于0的有效数字");
      this.errorView.setVisibility(View.VISIBLE);
      return;
    }
    this.errorView.setText("充值金额没有填写");
    this.errorView.setVisibility(View.VISIBLE);
  }
}
