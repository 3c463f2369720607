/*
 * Dialog button listener, built with a MemberCenterActivity, whose click only dismisses the dialog
 * it came from and takes no other action.
 */
package com.oblalor.android.myinfo.control;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
    final MemberCenterActivity activity;

    CancelClickListener(final MemberCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }
}
