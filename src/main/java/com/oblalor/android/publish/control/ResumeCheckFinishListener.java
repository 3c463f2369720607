/*
 * Dialog button listener for the resume check dialog that finishes the parent callback's activity
 * on any click.
 */
package com.oblalor.android.publish.control;

import android.content.DialogInterface;

final class ResumeCheckFinishListener implements DialogInterface.OnClickListener {
    final ResumeCheckCallback parent;

    ResumeCheckFinishListener(ResumeCheckCallback parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.parent.activity.finish();
    }
}
