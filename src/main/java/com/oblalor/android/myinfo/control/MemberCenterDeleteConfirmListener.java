/*
 * Confirm-button listener for MemberCenterActivity: it records user trace 240 and sends a
 * parameter request for the activity's currentPost through RequestSender, with the activity's
 * callback receiving the result.
 */
package com.oblalor.android.myinfo.control;

import android.content.DialogInterface;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.api.RequestSender;

final class MemberCenterDeleteConfirmListener implements DialogInterface.OnClickListener {
    final MemberCenterActivity activity;

    MemberCenterDeleteConfirmListener(final MemberCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        ClientApplication.getErrorReporter().recordUserTrace(240);
        // currentPost is passed as it stands, so the activity must set it before this dialog is
        // confirmed.
        RequestSender.getInstance().sendParamRequest(activity.mContext, activity.callback, activity.currentPost);
    }
}
