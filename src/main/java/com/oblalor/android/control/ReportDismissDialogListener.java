package com.oblalor.android.control;

import android.content.DialogInterface;

/**
 * Dialog click handler with an empty body, so choosing this option runs no code of its own.
 */
final class ReportDismissDialogListener
    implements DialogInterface.OnClickListener
{
    final ReportActivity activity;

    ReportDismissDialogListener(ReportActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
    }
}
