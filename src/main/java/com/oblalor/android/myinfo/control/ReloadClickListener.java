/*
 * Dialog button listener for MemberCenterPostContentActivity whose click reloads the activity's
 * data by calling reloadData.
 */
package com.oblalor.android.myinfo.control;

import android.content.DialogInterface;

final class ReloadClickListener implements DialogInterface.OnClickListener {

    final MemberCenterPostContentActivity activity;

    ReloadClickListener(final MemberCenterPostContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int id) {
        activity.reloadData();
    }
}
