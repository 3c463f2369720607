/*
 * Click listener for a resume row action: each click posts message 24 to the adapter's handler,
 * with the row position as arg1 and 0 as arg2.
 */
package com.oblalor.android.jobs.ui;

import android.view.View;

final class ActionClickListener
        implements View.OnClickListener
{
    final MyResumeAdapter owner;
    final int position;

    ActionClickListener(MyResumeAdapter adapter, int position)
    {
        owner = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view)
    {
        this.owner.handler.obtainMessage(24, this.position, 0, null).sendToTarget();
    }
}
