/*
 * Click handler that makes HelloNewYearActivity run loadData each time the bound view is clicked.
 */
package com.oblalor.android.control;

import android.view.View;

final class HelloNewYearActionListener
        implements View.OnClickListener
{
    final HelloNewYearActivity activity;

    HelloNewYearActionListener(HelloNewYearActivity activity)
    {
        this.activity = activity;
    }

    public final void onClick(View view)
    {
        this.activity.loadData();
    }
}
