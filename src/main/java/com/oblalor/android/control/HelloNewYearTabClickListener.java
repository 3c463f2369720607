package com.oblalor.android.control;

import android.view.View;

/**
 * Tab click handler for tab row 0; it passes its stored index with the fixed row value 0.
 */
final class HelloNewYearTabClickListener
        implements View.OnClickListener
{
    final HelloNewYearActivity activity;
    final int index;

    HelloNewYearTabClickListener(HelloNewYearActivity paramHelloNewYearActivity, int paramInt)
    {
        this.activity = paramHelloNewYearActivity;
        this.index = paramInt;
    }

    public final void onClick(View paramView)
    {
        HelloNewYearActivity.onItemClicked(this.activity, this.index, 0);
    }
}
