/*
 * Keeps one floor index from construction. On click it calls the activity's static onItemClicked
 * with that floor and item 0, the same path the second and third item listeners use.
 */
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

    HelloNewYearFirstItemClickListener(HelloNewYearActivity activity, int index)
    {
        this.activity = activity;
        this.index = index;
    }

    public final void onClick(View view)
    {
        HelloNewYearActivity.onItemClicked(this.activity, this.index, 0);
    }
}
