package com.oblalor.android.template.control;

import android.content.DialogInterface;

import com.oblalor.android.template.data.RequestData;

class TemplateActivity$26 implements DialogInterface.OnClickListener {

    final TemplateActivity activity;

    TemplateActivity$26(TemplateActivity templateactivity) {
        activity = templateactivity;
    }

    public void onClick(DialogInterface dialog, int which) {
        // Reloads login data only when request data exists; message 5 is sent either way.
        if (activity.mRequestData != null) {
            activity.loadUserLoginData(((RequestData) activity.mRequestData).getInitData());
        }
        activity.mHandler.sendEmptyMessage(5);
    }
}
