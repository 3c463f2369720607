package com.oblalor.android.control;

import android.view.View;

/**
 * Same as HelloNewYearTabClickListener, but for row 2.
 */
final class HelloNewYearTabClickListener2
        implements View.OnClickListener
{
    final HelloNewYearActivity activity;
    final int index;

    HelloNewYearTabClickListener2(HelloNewYearActivity paramHelloNewYearActivity, int paramInt)
    {
        this.activity = paramHelloNewYearActivity;
        this.index = paramInt;
    }

    public final void onClick(View paramView)
    {
        HelloNewYearActivity.onItemClicked(this.activity, this.index, 2);
    }
}
