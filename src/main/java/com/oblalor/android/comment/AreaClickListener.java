package com.oblalor.android.comment;

import android.view.View;

import com.oblalor.android.GJApplication;

import java.util.HashMap;

final class AreaClickListener implements android.view.View.OnClickListener {
    final CalledCommentActivity activity;

    AreaClickListener(CalledCommentActivity calledcommentactivity) {
        super();
        activity = calledcommentactivity;
    }

    public final void onClick(View view) {
        // Records event 746 with the same comma-joined names as the category click.
        GJApplication.getErrorReporter().recordUserTraceWithInfo(746, (new StringBuilder()).append(activity.comment.majorName)
                .append(",").append(activity.comment.minorName).append(",").append(activity.comment.areaName)
                .toString());
        HashMap hashmap = new HashMap();
        hashmap.put("\u5927\u7c7b\u540d", activity.comment.majorName);
        hashmap.put("\u5c0f\u7c7b\u540d", activity.comment.minorName);
        hashmap.put("\u5730\u533a\u540d", activity.comment.areaName);
        // Action code 3 is used here, where the category click uses 2 and the tab switch uses 4.
        CalledCommentActivity.access$5200(activity, 3);
    }
}
