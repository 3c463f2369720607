/*
 * Dialog button listener for the resume check dialog. It opens a resume screen by implicit action
 * and then finishes the form activity. ClientApplication.initialized picks the action: one action
 * when it is true, another when it is false.
 */
package com.oblalor.android.publish.control;

import android.content.DialogInterface;
import android.content.Intent;

import com.oblalor.android.ClientApplication;

final class MyResumeClickListener implements DialogInterface.OnClickListener {
    final ResumeCheckCallback parent;

    MyResumeClickListener(ResumeCheckCallback parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Intent intent;
        if (ClientApplication.initialized) {
            intent = new Intent("com.oblalor.android.jobs.action.MyResumeActivity");
        } else {
            intent = new Intent("com.oblalor.android.control.action.MyWantedJob");
        }
        this.parent.activity.startActivity(intent);
        this.parent.activity.finish();
    }
}
