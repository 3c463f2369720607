/*
 * Keeps a payment URL and, on click, opens PayWebActivity with it, waiting for a result under
 * request code 0x64.
 */
package com.oblalor.android.control;

import android.content.Intent;
import android.view.View;

/**
 * "确认，付款" on the balance page: opens the payment page of the given URL; its OK result (request
 * 0x64) closes the balance page with OK.
 */
final class BalanceClickListener implements View.OnClickListener {

    final PayBalanceActivity activity;
    final String postUrl;

    BalanceClickListener(PayBalanceActivity activity, String postUrl) {
        this.activity = activity;
        this.postUrl = postUrl;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(activity, PayWebActivity.class);
        // The key pay_rul_key has to be the one PayWebActivity reads.
        intent.putExtra("pay_rul_key", postUrl);
        activity.startActivityForResult(intent, 0x64);
    }
}
