/*
 * Click handler that records a user trace with the comment's category, subcategory and city names,
 * then selects grade 2 on the called-comment activity. It matches AreaClickListener except for the
 * trace code and the grade.
 */
package com.oblalor.android.comment;

import android.view.View;

import com.oblalor.android.GJApplication;

import java.util.HashMap;

final class CallCategoryClickListener implements android.view.View.OnClickListener {
    final CalledCommentActivity activity;

    CallCategoryClickListener(CalledCommentActivity activity) {
        super();
        this.activity = activity;
    }

    public final void onClick(View view) {
        GJApplication.getErrorReporter().recordUserTraceWithInfo(745, (new StringBuilder()).append(activity.comment.categoryName)
                .append(",").append(activity.comment.subCategoryName).append(",").append(activity.comment.cityName)
                .toString());
        HashMap eventParams = new HashMap();
        eventParams.put("\u5927\u7c7b\u540d", activity.comment.categoryName);
        eventParams.put("\u5c0f\u7c7b\u540d", activity.comment.subCategoryName);
        eventParams.put("\u5730\u533a\u540d", activity.comment.cityName);
        // The trace is recorded before the grade is selected, so it is logged even if selection
        // fails.
        CalledCommentActivity.selectGrade(activity, 2);
    }
}
