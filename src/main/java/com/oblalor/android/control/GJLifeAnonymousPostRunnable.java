/*
 * Runs on the UI thread after a successful update check. Once per installation, it offers
 * registration when the reply carries an anonymous user id, wiring the register and cancel
 * listeners to the dialog.
 */
package com.oblalor.android.control;

import android.content.Context;
import android.content.SharedPreferences;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.data.model.UpdateInfo;

final class GJLifeAnonymousPostRunnable
        implements Runnable
{
    final GJLifeUpdateCheckCallback owner;
    final UpdateInfo info;

    GJLifeAnonymousPostRunnable(GJLifeUpdateCheckCallback owner, UpdateInfo info)
    {
        this.owner = owner;
        this.info = info;
    }

    public final void run()
    {
        SharedPreferences prefs = this.owner.activity.getSharedPreferences("life-business", Context.MODE_PRIVATE);
        // ask only once per installation
        if (!prefs.getBoolean("anonymous_user_checked", false))
        {
            // The flag is committed before the id is tested, so a reply without an id also uses up
            // the single check.
            prefs.edit().putBoolean("anonymous_user_checked", true).commit();
            // Ids of zero or below show nothing.
            if (this.info.getAnonymousUserId() > 0)
            {
                ClientApplication.getErrorReporter().recordUserTrace(575);
                this.owner.activity.showConfirmDialog(null, "检测到您有匿名发布的帖子，为了防止丢失，请注册邻里账号来保存，是否注册？", new GJLifeAnonymousRegisterListener(this), new GJLifeAnonymousCancelListener(this));
                this.owner.activity.setDialogRightButtonText("注册");
            }
        }
    }
}
