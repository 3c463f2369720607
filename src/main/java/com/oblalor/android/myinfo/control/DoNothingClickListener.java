/*
 * Dialog button listener for MemberCenterPostContentActivity with an empty click handler, so
 * pressing the button starts no action of its own.
 */
package com.oblalor.android.myinfo.control;

import android.content.DialogInterface;

final class DoNothingClickListener implements DialogInterface.OnClickListener {

    final MemberCenterPostContentActivity activity;

    DoNothingClickListener(final MemberCenterPostContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int id) {
    }
}
