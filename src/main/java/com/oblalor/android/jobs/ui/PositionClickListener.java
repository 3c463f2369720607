/*
 * Click listener bound to a resume row position: it asks the adapter's listener to refresh that
 * position, and does nothing when no listener is set.
 */
package com.oblalor.android.jobs.ui;

import android.view.View;

final class PositionClickListener
        implements View.OnClickListener
{
    final MyResumeAdapter owner;
    final int position;

    PositionClickListener(MyResumeAdapter myresumeAdapter, int position)
    {

        owner = myresumeAdapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view)
    {
        if (owner.listener ==  null)
            return;
        owner.listener.onRefreshRequested(position);
    }
}
