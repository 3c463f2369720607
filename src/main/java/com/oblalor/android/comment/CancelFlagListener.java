/*
 * Cancel listener for a dialog: when the user cancels, it sets the loading flag on the activity
 * that owns the holder's fragment.
 */
package com.oblalor.android.comment;

import android.content.DialogInterface;

final class CancelFlagListener implements android.content.DialogInterface.OnCancelListener {
    final CommentItemClickListener holder;

    CancelFlagListener(CommentItemClickListener holder) {
        super();
        this.holder = holder;
    }

    public final void onCancel(DialogInterface dialog) {
        holder.fragment.activity.loading = true;
    }
}
