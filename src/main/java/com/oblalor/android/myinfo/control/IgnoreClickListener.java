/*
 * Dialog button listener for MemberCenterPostContentActivity whose click handler is empty, so the
 * button triggers nothing beyond the dialog's own handling.
 */
package com.oblalor.android.myinfo.control;

import android.content.DialogInterface;

final class IgnoreClickListener implements DialogInterface.OnClickListener {

    final MemberCenterPostContentActivity activity;

    IgnoreClickListener(final MemberCenterPostContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int id) {
        // ignore
    }
}
