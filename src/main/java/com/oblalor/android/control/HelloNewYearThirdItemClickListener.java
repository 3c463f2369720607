/*
 * Keeps one floor index and, on click, calls the activity's static onItemClicked with that floor
 * and item 2.
 */
package com.oblalor.android.control;

import android.view.View;

/**
 * Same as HelloNewYearFirstItemClickListener, but for the floor's third item (index 2).
 */
final class HelloNewYearThirdItemClickListener
        implements View.OnClickListener
{
    final HelloNewYearActivity activity;
    final int index;

    HelloNewYearThirdItemClickListener(HelloNewYearActivity activity, int index)
    {
        this.activity = activity;
        this.index = index;
    }

    public final void onClick(View view)
    {
        HelloNewYearActivity.onItemClicked(this.activity, this.index, 2);
    }
}
