/*
 * Click listener that logs user trace 835 and then starts CalculateActivity from the binder's
 * activity, with the stored price as the float extra "housePrice".
 */
package com.oblalor.android.ui;

import android.content.Intent;
import android.view.View;

import com.oblalor.android.GJApplication;
import com.oblalor.android.calculator.CalculateActivity;

/**
 * Opens the loan calculator with the house price already filled in.
 */
final class DetailCalculatorClickListener implements View.OnClickListener {
    final DetailViewBinder owner;
    /**
     * The price is captured at bind time. Later changes to the post do not reach an existing
     * listener.
     */
    final float housePrice;

    DetailCalculatorClickListener(DetailViewBinder owner, float price) {
        this.owner = owner;
        this.housePrice = price;
    }

    @Override
    public final void onClick(View v) {
        // The trace is recorded before the launch, so it is logged even if startActivity throws.
        GJApplication.getErrorReporter().recordUserTrace(835);
        Intent intent = new Intent(owner.activity, CalculateActivity.class);
        intent.putExtra("housePrice", housePrice);
        owner.activity.startActivity(intent);
    }
}
