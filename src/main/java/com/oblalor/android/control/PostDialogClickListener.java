/*
 * Dialog button handler that calls the number given at construction through the post activity's
 * callPhone, whatever button was pressed.
 */
package com.oblalor.android.control;

import android.content.DialogInterface;

final class PostDialogClickListener implements DialogInterface.OnClickListener {

    final PostContentActivity activity;
    final String message;

    PostDialogClickListener(PostContentActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.callPhone(message);
    }
}
