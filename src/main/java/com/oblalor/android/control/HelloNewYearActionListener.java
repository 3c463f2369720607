package com.oblalor.android.control;

import android.view.View;

final class HelloNewYearActionListener
        implements View.OnClickListener
{
    final HelloNewYearActivity activity;

    HelloNewYearActionListener(HelloNewYearActivity paramHelloNewYearActivity)
    {
        this.activity = paramHelloNewYearActivity;
    }

    /**
     * The action button runs loadData again, for example to retry after a failure.
     */
    public final void onClick(View paramView)
    {
        this.activity.loadData();
    }
}
