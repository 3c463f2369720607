/*
 * Cancel listener for the resume check dialog. Cancelling the dialog finishes the activity held by
 * the parent callback.
 */
package com.oblalor.android.publish.control;

import android.content.DialogInterface;

final class ResumeCheckCancelListener implements DialogInterface.OnCancelListener {
    final ResumeCheckCallback parent;

    ResumeCheckCancelListener(ResumeCheckCallback parent) {
        this.parent = parent;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        this.parent.activity.finish();
    }
}
