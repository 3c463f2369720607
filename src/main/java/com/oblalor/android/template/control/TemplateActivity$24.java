package com.oblalor.android.template.control;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Deferred task that shows the agent publish success dialog for a new post.
 */
class TemplateActivity$24 implements DialogInterface.OnClickListener {

    final TemplateActivity activity;

    TemplateActivity$24(TemplateActivity templateactivity) {
        activity = templateactivity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Class gotoClass = null;
        try {
            // The target activity is looked up by name at run time, so a missing class only logs
            // the error and the dialog still finishes this activity.
            gotoClass = Class.forName("com.oblalor.android.jobs.control.MyWantedJob");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        if (gotoClass != null) {
            Intent it = new Intent(activity, gotoClass);
            // Starting with FLAG_ACTIVITY_NEW_TASK because this activity finishes right after.
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(it);
        }
        activity.finish();
    }
}
