/*
 * Dialog button listener for GjOperateActivity whose click handler is empty, so pressing that
 * button runs no code of its own.
 */
package com.oblalor.android.control;

import android.content.DialogInterface;

final class OperateDialogCancelListener implements DialogInterface.OnClickListener
{
    OperateDialogCancelListener(GjOperateActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i)
    {
    }

    final GjOperateActivity activity;
}
