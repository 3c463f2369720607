/*
 * On click, records a user trace tagged 742 with the detail's category, subcategory and city
 * joined by commas, then asks the activity to load the comment list for tab 4.
 */
package com.oblalor.android.comment;

import android.view.View;

import com.oblalor.android.GJApplication;

import java.util.HashMap;

final class CommentDetailStatClickListener implements View.OnClickListener {
	CommentDetailStatClickListener(CommentDetailActivity activity) {
		this.activity = activity;
	}

    @Override
    public final void onClick(View view) {
        GJApplication.getErrorReporter().recordUserTraceWithInfo(
    			742,
    			activity.detail.categoryName + "," + activity.detail.subCategoryName + "," + activity.detail.cityName);
        HashMap eventParams = new HashMap();
        eventParams.put("大类名", activity.detail.categoryName);
        eventParams.put("小类名", activity.detail.subCategoryName);
        eventParams.put("地区名", activity.detail.cityName);

        // Tab 4 is the tab that CommentDetailLoadMoreListener pages with commentGrade 3.
        activity.requestCommentList(4);
    }

    private final CommentDetailActivity activity;
}
