/*
 * Keeps one floor index and, on click, calls the activity's static onItemClicked with that floor
 * and item 1.
 */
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

    HelloNewYearSecondItemClickListener(HelloNewYearActivity activity, int index)
    {
        this.activity = activity;
        this.index = index;
    }

    public final void onClick(View view)
    {
        HelloNewYearActivity.onItemClicked(this.activity, this.index, 1);
    }
}
