/*
 * Opens CalculateActivity from the scroll view's activity when clicked, handing it the house price
 * captured at construction.
 */
package com.oblalor.android.ui;

import android.content.Intent;
import android.view.View;

import com.oblalor.android.GJApplication;
import com.oblalor.android.calculator.CalculateActivity;

final class CalculatorClickListener implements View.OnClickListener {
    final float housePrice;
    final PostContentScrollView scrollView;

    CalculatorClickListener(PostContentScrollView scrollView, float housePrice) {
        this.scrollView = scrollView;
        this.housePrice = housePrice;
    }

    @Override
    public final void onClick(View view) {
        GJApplication.getErrorReporter().recordUserTrace(835);
        Intent intent = new Intent(this.scrollView.activity, CalculateActivity.class);
        // The price travels as a float extra under "housePrice", after user trace 835 has been
        // recorded.
        intent.putExtra("housePrice", this.housePrice);
        this.scrollView.activity.startActivity(intent);
    }
}
