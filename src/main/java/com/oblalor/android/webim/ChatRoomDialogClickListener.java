/*
 * Dialog button handler for the chat room activity: a click shows the activity's dialog 8192,
 * flags a post load as pending, then loads the post from the chat data.
 */
package com.oblalor.android.webim;

import android.content.DialogInterface;

final class ChatRoomDialogClickListener implements DialogInterface.OnClickListener {
    final IMChatRoomActivity activity;

    ChatRoomDialogClickListener(IMChatRoomActivity iMChatRoomActivity) {
        this.activity = iMChatRoomActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.showDialog(8192);
        this.activity.isPostLoadPending = true;
        this.activity.loadPostFromChatData();
    }
}
