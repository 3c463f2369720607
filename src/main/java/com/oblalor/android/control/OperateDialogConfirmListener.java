/*
 * Confirms the operate dialog by sending message 5 to the activity's handler; OperateHandler
 * handles that code by showing the content and starting a category-loading thread.
 */
package com.oblalor.android.control;

import android.content.DialogInterface;

final class OperateDialogConfirmListener implements DialogInterface.OnClickListener
{
    OperateDialogConfirmListener(GjOperateActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i)
    {
        activity.handler.sendEmptyMessage(5);
    }

    final GjOperateActivity activity;
}
