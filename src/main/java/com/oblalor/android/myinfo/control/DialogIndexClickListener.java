package com.oblalor.android.myinfo.control;

import android.content.DialogInterface;

/**
 * Deletes the current post from the list index given at construction; the clicked button is ignored.
 */
final class DialogIndexClickListener implements
        android.content.DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.deleteCurrentPost(index);
    }

    DialogIndexClickListener(MemberCenterActivity memberCenterActivity,
                             int listIndex) {
        activity = memberCenterActivity;
        index = listIndex;
    }

    final int index;

    final MemberCenterActivity activity;
}
