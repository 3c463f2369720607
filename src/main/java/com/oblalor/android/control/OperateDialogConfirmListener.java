package com.oblalor.android.control;

import android.content.DialogInterface;

final class OperateDialogConfirmListener implements DialogInterface.OnClickListener
{
    OperateDialogConfirmListener(GjOperateActivity gjoperateactivity)
    {
        activity = gjoperateactivity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        // Message 5 shows content and starts the category loading.
        activity.handler.sendEmptyMessage(5);
    }

    final GjOperateActivity activity;
}
