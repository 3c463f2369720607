package com.oblalor.android.template.control;

import android.content.DialogInterface;

class TemplateActivity$30 implements android.content.DialogInterface.OnClickListener {

    final TemplateActivity activity;

    TemplateActivity$30(TemplateActivity paramTemplateActivity) {
        activity = paramTemplateActivity;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        // Any button on this dialog simply closes the activity.
        activity.finish();
    }
}
