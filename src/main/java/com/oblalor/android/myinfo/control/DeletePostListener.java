/*
 * Confirm-button listener for the delete prompt that MemberCenterHandler shows on message 10; it
 * deletes the post at the list position captured when the prompt was built.
 */
package com.oblalor.android.myinfo.control;

import android.content.DialogInterface;

final class DeletePostListener implements DialogInterface.OnClickListener {
    final int position;
    final MemberCenterHandler handler;

    DeletePostListener(MemberCenterHandler inHandler, int inPosition) {
        handler = inHandler;
        position = inPosition;
    }

    @Override
    public final void onClick(DialogInterface inDialog, int inWhich) {
        handler.activity.deleteCurrentPost(position);
    }
}
