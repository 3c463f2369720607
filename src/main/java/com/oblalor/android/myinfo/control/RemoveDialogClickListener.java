/*
 * Dialog button listener that removes the activity's managed dialog with id 1, whichever button is
 * pressed.
 */
package com.oblalor.android.myinfo.control;

import android.content.DialogInterface;

final class RemoveDialogClickListener implements DialogInterface.OnClickListener
{
    final MemberCenterActivity activity;

    RemoveDialogClickListener(MemberCenterActivity activity)
    {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialogInterface, int i)
    {
        activity.removeDialog(1);
    }
}
