/*
 * Confirm-button listener for MemberCenterPostContentActivity dialogs: it reports the click to
 * MobclickAgent once the application is initialized, records user trace 169, then reloads the
 * activity's data.
 */
package com.oblalor.android.myinfo.control;

import android.content.DialogInterface;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.GJApplication;
import com.umeng.analytics.MobclickAgent;

final class DeleteConfirmClickListener implements DialogInterface.OnClickListener {

    final MemberCenterPostContentActivity activity;

    DeleteConfirmClickListener(final MemberCenterPostContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int id) {
        // Only the analytics call depends on initialization; the trace and the reload below run in
        // every case.
        if (GJApplication.initialized) {
            MobclickAgent.onEvent(activity, "MyResume_bn_del");
        }
        ClientApplication.getErrorReporter().recordUserTrace(169);
        activity.reloadData();
    }
}
