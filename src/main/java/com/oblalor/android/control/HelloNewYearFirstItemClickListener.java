package com.oblalor.android.control;

import android.view.View;

/**
 * Click handler for a floor's first item; it passes its stored floor index with the fixed item
 * index 0.
 */
final class HelloNewYearFirstItemClickListener
        implements View.OnClickListener
{
    final HelloNewYearActivity activity;
    final int index;

    HelloNewYearFirstItemClickListener(HelloNewYearActivity paramHelloNewYearActivity, int paramInt)
    {
        this.activity = paramHelloNewYearActivity;
        this.index = paramInt;
    }

    public final void onClick(View paramView)
    {
        HelloNewYearActivity.onItemClicked(this.activity, this.index, 0);
    }
}
