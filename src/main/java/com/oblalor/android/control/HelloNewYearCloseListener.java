/*
 * Click handler that finishes HelloNewYearActivity, closing the screen, when the bound view is
 * clicked.
 */
package com.oblalor.android.control;

import android.view.View;

final class HelloNewYearCloseListener
        implements View.OnClickListener
{
    final HelloNewYearActivity activity;

    HelloNewYearCloseListener(HelloNewYearActivity activity)
    {
        this.activity = activity;
    }

    public final void onClick(View view)
    {
        this.activity.finish();
    }
}
