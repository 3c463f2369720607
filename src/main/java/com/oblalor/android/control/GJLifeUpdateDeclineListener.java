package com.oblalor.android.control;

import android.content.DialogInterface;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.GJApplication;
import com.oblalor.android.lib.debug.DisplayUtil;
import com.umeng.a.a_2;

final class GJLifeUpdateDeclineListener
        implements DialogInterface.OnClickListener
{
    final GJLifeActivity activity;

    GJLifeUpdateDeclineListener(GJLifeActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Records the decline in every log channel; the dialog is left to close itself.
     */
    public final void onClick(DialogInterface dialog, int which)
    {
        ClientApplication.getErrorReporter().recordUserTrace(4);
        // The a_2 event is sent only after the application is initialized, as in the confirm
        // listener.
        if (GJApplication.initialized)
            a_2.a(this.activity, "DoNotUpdate");
        DisplayUtil.logDebug("Do not update");
        DisplayUtil.logInfo("Do not update");
        DisplayUtil.trackEvent("Donotupdate");
    }
}
