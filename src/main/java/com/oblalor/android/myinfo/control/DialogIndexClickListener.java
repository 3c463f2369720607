package com.oblalor.android.myinfo.control;

import android.content.DialogInterface;

/**
 * Reloads the posts for the index given at construction; the clicked button is ignored.
 */
final class DialogIndexClickListener implements
        android.content.DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.refreshPosts(index);
    }

    DialogIndexClickListener(MemberCenterActivity memberCenterActivity,
                             int index2) {
        activity = memberCenterActivity;
        index = index2;
    }

    final int index;

    final MemberCenterActivity activity;
}
