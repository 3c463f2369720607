/*
 * Click handler that records a user trace carrying the comment's category, subcategory and city
 * names, then asks the called-comment activity to select grade 3.
 */
package com.oblalor.android.comment;

import android.view.View;

import com.oblalor.android.GJApplication;

import java.util.HashMap;

final class AreaClickListener implements android.view.View.OnClickListener {
    final CalledCommentActivity activity;

    AreaClickListener(CalledCommentActivity activity) {
        super();
        this.activity = activity;
    }

    public final void onClick(View view) {
        // The trace text has the form category,subcategory,city, for example "a,b,c". A null name
        // is appended as the text null by StringBuilder.
        GJApplication.getErrorReporter().recordUserTraceWithInfo(746, (new StringBuilder()).append(activity.comment.categoryName)
                .append(",").append(activity.comment.subCategoryName).append(",").append(activity.comment.cityName)
                .toString());
        HashMap eventParams = new HashMap();
        eventParams.put("\u5927\u7c7b\u540d", activity.comment.categoryName);
        eventParams.put("\u5c0f\u7c7b\u540d", activity.comment.subCategoryName);
        eventParams.put("\u5730\u533a\u540d", activity.comment.cityName);
        CalledCommentActivity.selectGrade(activity, 3);
    }
}
