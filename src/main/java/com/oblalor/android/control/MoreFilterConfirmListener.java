package com.oblalor.android.control;

import android.content.DialogInterface;

final class MoreFilterConfirmListener
        implements DialogInterface.OnClickListener
{
    final MoreFilterActivity activity;

    MoreFilterConfirmListener(MoreFilterActivity paramMoreFilterActivity)
    {
        this.activity = paramMoreFilterActivity;
    }

    /**
     * Confirming the dialog starts the subscription.
     */
    public final void onClick(DialogInterface paramDialogInterface, int paramInt)
    {
        this.activity.subscribe();
    }
}
