/*
 * Negative button listener for the single-number call confirmation built by
 * PhoneCallClickListener; its onClick takes no action.
 */
package com.oblalor.android.jobs.ui;

import android.content.DialogInterface;

final class EmptyDialogClickListener
        implements DialogInterface.OnClickListener
{
    final PhoneCallClickListener owner;

    EmptyDialogClickListener(PhoneCallClickListener phonecallclicklistener)
    {
        owner = phonecallclicklistener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
    }
}
