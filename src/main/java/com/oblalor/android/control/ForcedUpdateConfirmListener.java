/*
 * Confirm handler for the non-cancelable status-2 dialog that GJLifeUpdateCheckCallback builds. It
 * logs and tracks the agreement, then opens the cached update URL with a VIEW intent. It then
 * finishes the activity and marks the update as clicked and started.
 */
package com.oblalor.android.control;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.data.model.UpdateInfo;
import com.oblalor.android.lib.debug.DisplayUtil;

final class ForcedUpdateConfirmListener
        implements DialogInterface.OnClickListener
{
    final GJLifeUpdateCheckCallback callback;

    ForcedUpdateConfirmListener(GJLifeUpdateCheckCallback callback)
    {
        this.callback = callback;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
        DisplayUtil.logDebug("Agreed to obligedforcibly update");
        DisplayUtil.logInfo("Agreed to obligedforcibly update");
        DisplayUtil.trackEvent("AgreedToObligedforciblyUpdate");
        try
        {
            // The URL comes from the UpdateInfo cached under gJUpdateInfo. Any exception while
            // building or starting the intent, such as a null URL or no app to handle it, goes to
            // the catch and shows the failure toast. In that case the activity stays open and both
            // flags stay unset.
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(((UpdateInfo)AppDataUtil.get("gJUpdateInfo", false)).getUrl()));
            this.callback.activity.startActivity(intent);
            this.callback.activity.finish();
            AppDataUtil.setUpdateClicked(this.callback.activity, true);
            AppDataUtil.setUpdateStarted(this.callback.activity, true);
            return;
        }
        catch (Exception e)
        {
            this.callback.activity.toast("更新失败");
        }
    }
}
