package com.oblalor.android.control;

import android.content.DialogInterface;

import com.oblalor.android.ClientApplication;

final class GJLifeAnonymousCancelListener
        implements DialogInterface.OnClickListener
{
    final GJLifeAnonymousPostRunnable runnable;

    GJLifeAnonymousCancelListener(GJLifeAnonymousPostRunnable paramGJLifeAnonymousPostRunnable)
    {
        this.runnable = paramGJLifeAnonymousPostRunnable;
    }

    /**
     * Declining cancels the dialog and records event 577.
     */
    public final void onClick(DialogInterface paramDialogInterface, int paramInt)
    {
        paramDialogInterface.cancel();
        ClientApplication.getErrorReporter().recordUserTrace(577);
    }
}
