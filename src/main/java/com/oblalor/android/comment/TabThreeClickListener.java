/*
 * On click, records a user trace tagged 741 with the detail's category, subcategory and city
 * joined by commas, then asks the activity to load the comment list for tab 3.
 */
package com.oblalor.android.comment;

import android.view.View;

import com.oblalor.android.GJApplication;

import java.util.HashMap;

final class TabThreeClickListener implements View.OnClickListener {
	TabThreeClickListener(CommentDetailActivity activity) {
		this.activity = activity;
	}

    @Override
    public final void onClick(View view) {
    	GJApplication.getErrorReporter().recordUserTraceWithInfo(
    			741,
    			activity.detail.categoryName + "," + activity.detail.subCategoryName + "," + activity.detail.cityName);
        HashMap eventParams = new HashMap();
        eventParams.put("大类名", activity.detail.categoryName);
        eventParams.put("小类名", activity.detail.subCategoryName);
        eventParams.put("地区名", activity.detail.cityName);

        activity.requestCommentList(3);
    }

    private final CommentDetailActivity activity;
}
