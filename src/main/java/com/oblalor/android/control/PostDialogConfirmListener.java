/*
 * Dialog button handler that submits the post activity's feedback when the dialog's button is
 * pressed, ignoring which button it was.
 */
package com.oblalor.android.control;

import android.content.DialogInterface;

final class PostDialogConfirmListener implements DialogInterface.OnClickListener {

    final PostContentActivity activity;

    PostDialogConfirmListener(PostContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.submitFeedback();
    }
}
