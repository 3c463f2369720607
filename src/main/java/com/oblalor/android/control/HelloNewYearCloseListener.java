package com.oblalor.android.control;

import android.view.View;

final class HelloNewYearCloseListener
        implements View.OnClickListener
{
    final HelloNewYearActivity activity;

    HelloNewYearCloseListener(HelloNewYearActivity paramHelloNewYearActivity)
    {
        this.activity = paramHelloNewYearActivity;
    }

    /**
     * The close button simply finishes the activity.
     */
    public final void onClick(View paramView)
    {
        this.activity.finish();
    }
}
