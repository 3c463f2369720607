package com.oblalor.android.template.control;

import android.content.DialogInterface;

import com.oblalor.android.template.data.RequestData;

class TemplateActivity$9 implements DialogInterface.OnClickListener {

    final TemplateActivity activity;
    final int errorCode;

    TemplateActivity$9(TemplateActivity templateactivity, int i) {
        activity = templateactivity;
        errorCode = i;
    }

    public void onClick(DialogInterface dialog, int which) {
        // Each error code maps to the request that failed, so the positive button retries it;
        // codes without a branch only dismiss.
        if (errorCode == 10001) {
            activity.doGetPostResumePositionTab();
        } else if (errorCode == 10002) {
            activity.doGetPostTemplatesTab();
        } else if (errorCode == 10004) {
            activity.doIfCreateCompany(false);
        } else if (errorCode == 10006) {
            activity.doGetPostTemplates();
        } else if (errorCode == 10008) {
            activity.doGetPostResumePosition();
        } else if (errorCode == 10011) {
            if (activity.mRequestData != null) {
                activity.loadUserLoginData(((RequestData) activity.mRequestData).getInitData());
            }
            activity.mHandler.sendEmptyMessage(5);
        } else if (errorCode == 10010) {
            activity.doGetResumeNum();
        } else if (errorCode == 10012) {
            if (activity.mRequestData != null) {
                activity.loadUserLoginData(((RequestData) activity.mRequestData).getInitData());
            }
            activity.mHandler.sendEmptyMessage(5);
        }
    }
}
