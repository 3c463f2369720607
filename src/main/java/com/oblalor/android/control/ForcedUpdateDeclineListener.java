/*
 * Decline handler for the non-cancelable status-2 update dialog. It tracks the refusal and then
 * finishes the activity that showed the dialog.
 */
package com.oblalor.android.control;

import android.content.DialogInterface;

import com.oblalor.android.lib.debug.DisplayUtil;

final class ForcedUpdateDeclineListener
        implements DialogInterface.OnClickListener
{
    final GJLifeUpdateCheckCallback callback;

    ForcedUpdateDeclineListener(GJLifeUpdateCheckCallback callback)
    {
        this.callback = callback;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
        DisplayUtil.trackEvent("DoNotForciblyUpdate");
        this.callback.activity.finish();
    }
}
