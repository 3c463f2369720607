/*
 * Decline handler for the optional update dialog. It records trace 4 and sends the DoNotUpdate
 * analytics event once the application is initialized. It then logs and tracks the refusal, saving
 * nothing and leaving the activity open.
 */
package com.oblalor.android.control;

import android.content.DialogInterface;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.GJApplication;
import com.oblalor.android.lib.debug.DisplayUtil;
import com.umeng.analytics.MobclickAgent;

final class GJLifeUpdateDeclineListener
        implements DialogInterface.OnClickListener
{
    final GJLifeActivity activity;

    GJLifeUpdateDeclineListener(GJLifeActivity activity)
    {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
        ClientApplication.getErrorReporter().recordUserTrace(4);
        // The analytics event is sent only after the application is initialized, as in the confirm
        // listener.
        if (GJApplication.initialized)
            MobclickAgent.onEvent(this.activity, "DoNotUpdate");
        DisplayUtil.logDebug("Do not update");
        DisplayUtil.logInfo("Do not update");
        DisplayUtil.trackEvent("Donotupdate");
    }
}
