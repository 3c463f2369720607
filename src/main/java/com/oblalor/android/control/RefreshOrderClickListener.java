/*
 * Button listener on the refresh purchase screen that calls the activity's static
 * createRefreshOrder. ResultConfirmListener calls the same method on retry.
 */
package com.oblalor.android.control;

import android.view.View;

/**
 * "确认，去支付" on the refresh purchase screen: places the refresh order.
 */
final class RefreshOrderClickListener implements View.OnClickListener {

    final BuyRefreshActivity activity;

    RefreshOrderClickListener(BuyRefreshActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        BuyRefreshActivity.createRefreshOrder(activity);
    }
}
