/*
 * Closes the screen along with its dialog: when that dialog is cancelled, the MemberCenterActivity
 * passed at construction is finished.
 */
package com.oblalor.android.myinfo.control;

import android.content.DialogInterface;

final class ActivityCancelListener implements
        android.content.DialogInterface.OnCancelListener {
    @Override
    public final void onCancel(DialogInterface dialog) {
        activity.finish();
    }

    ActivityCancelListener(MemberCenterActivity a) {
        activity = a;
    }

    final MemberCenterActivity activity;
}
