/*
 * Dialog button handler that calls subscribe on MoreFilterActivity, whatever button index arrives
 * in which.
 */
package com.oblalor.android.control;

import android.content.DialogInterface;

final class MoreFilterConfirmListener
        implements DialogInterface.OnClickListener
{
    final MoreFilterActivity activity;

    MoreFilterConfirmListener(MoreFilterActivity activity)
    {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
        this.activity.subscribe();
    }
}
