package com.oblalor.android.control;

import android.content.DialogInterface;

final class OperateDialogCancelListener implements DialogInterface.OnClickListener
{
    OperateDialogCancelListener(GjOperateActivity gjoperateactivity)
    {
        activity = gjoperateactivity;
    }

    /**
     * Does nothing; the dialog closes by default.
     */
    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
    }

    final GjOperateActivity activity;
}
