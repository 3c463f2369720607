package com.oblalor.android.template.control;

import android.content.DialogInterface;
import android.content.Intent;

import com.oblalor.android.control.HouseAgentPostListActivity;

class TemplateActivity$29 implements android.content.DialogInterface.OnClickListener {

    final TemplateActivity activity;

    TemplateActivity$29(TemplateActivity paramTemplateActivity) {
        activity = paramTemplateActivity;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        // Opens the agent post list with extra_type 2, then finishes so this activity is not left
        // behind.
        Intent intent = new Intent(activity, HouseAgentPostListActivity.class);
        intent.putExtra("extra_type", 2);
        activity.startActivity(intent);
        activity.finish();
    }
}
