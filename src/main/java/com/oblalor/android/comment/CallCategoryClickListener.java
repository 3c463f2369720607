package com.oblalor.android.comment;

import android.view.View;

import com.oblalor.android.GJApplication;

import java.util.HashMap;

final class CallCategoryClickListener implements android.view.View.OnClickListener {
    final CalledCommentActivity activity;

    CallCategoryClickListener(CalledCommentActivity calledcommentactivity) {
        super();
        activity = calledcommentactivity;
    }

    public final void onClick(View view) {
        // Records event 745 with the major name, minor name and area name joined by commas, for
        // example "a,b,c".
        GJApplication.getErrorReporter().recordUserTraceWithInfo(745, (new StringBuilder()).append(activity.comment.majorName)
                .append(",").append(activity.comment.minorName).append(",").append(activity.comment.areaName)
                .toString());
        HashMap hashmap = new HashMap();
        hashmap.put("\u5927\u7c7b\u540d", activity.comment.majorName);
        hashmap.put("\u5c0f\u7c7b\u540d", activity.comment.minorName);
        hashmap.put("\u5730\u533a\u540d", activity.comment.areaName);
        // Action code 2 selects the category action. AreaClickListener uses 3 and
        // SwitchTabClickListener uses 4.
        CalledCommentActivity.access$5200(activity, 2);
    }
}
