/*
 * Cancel handler for the prompt shown by GJLifeAnonymousPostRunnable. It cancels the dialog and
 * then records user trace 577 with the error reporter.
 */
package com.oblalor.android.control;

import android.content.DialogInterface;

import com.oblalor.android.ClientApplication;

final class GJLifeAnonymousCancelListener
        implements DialogInterface.OnClickListener
{
    final GJLifeAnonymousPostRunnable runnable;

    GJLifeAnonymousCancelListener(GJLifeAnonymousPostRunnable runnable)
    {
        this.runnable = runnable;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
        dialog.cancel();
        ClientApplication.getErrorReporter().recordUserTrace(577);
    }
}
