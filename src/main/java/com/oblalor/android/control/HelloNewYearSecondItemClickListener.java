package com.oblalor.android.control;

import android.view.View;

/**
 * Same as HelloNewYearFirstItemClickListener, but for the floor's second item (index 1).
 */
final class HelloNewYearSecondItemClickListener
        implements View.OnClickListener
{
    final HelloNewYearActivity activity;
    final int index;

    HelloNewYearSecondItemClickListener(HelloNewYearActivity paramHelloNewYearActivity, int paramInt)
    {
        this.activity = paramHelloNewYearActivity;
        this.index = paramInt;
    }

    public final void onClick(View paramView)
    {
        HelloNewYearActivity.onItemClicked(this.activity, this.index, 1);
    }
}
