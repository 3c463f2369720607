/*
 * Confirm handler for the optional update dialog. It records trace 3, sends the analytics event
 * when allowed, and logs and tracks the choice. It then opens the cached update URL with a VIEW
 * intent and marks the update as clicked and started.
 */
package com.oblalor.android.control;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.ClientApplication;
import com.oblalor.android.GJApplication;
import com.oblalor.android.data.model.UpdateInfo;
import com.oblalor.android.lib.debug.DisplayUtil;
import com.umeng.analytics.MobclickAgent;

final class GJLifeUpdateConfirmListener
        implements DialogInterface.OnClickListener
{
    final GJLifeActivity activity;

    GJLifeUpdateConfirmListener(GJLifeActivity activity)
    {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
        ClientApplication.getErrorReporter().recordUserTrace(3);
        // The analytics event is sent only after the application is initialized.
        if (GJApplication.initialized)
            MobclickAgent.onEvent(this.activity, "AgreedToUpdate");
        DisplayUtil.logDebug("Agreed to update");
        DisplayUtil.logInfo("Agreed to update");
        DisplayUtil.trackEvent("Agreedtoupdate");
        try
        {
            // Any exception, from a null cached UpdateInfo, a null URL or no handler for the
            // intent, shows the failure toast and leaves both flags unset. Unlike the forced
            // variant, this listener never finishes the activity.
            String str = ((UpdateInfo)AppDataUtil.get("gJUpdateInfo", false)).getUrl();
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(str));
            this.activity.startActivity(intent);
            // The flags are written through the activity's base context.
            AppDataUtil.setUpdateClicked(this.activity.getBaseContext(), true);
            AppDataUtil.setUpdateStarted(this.activity.getBaseContext(), true);
            return;
        }
        catch (Exception e)
        {
            this.activity.toast("更新失败");
        }
    }
}
