/*
 * On click, records a user trace tagged 744 with the comment's category, subcategory and city,
 * then selects grade 1 on the called-comment activity.
 */
package com.oblalor.android.comment;

import android.view.View;

import com.oblalor.android.GJApplication;

import java.util.HashMap;

final class CalledCommentStatClickListener implements View.OnClickListener {
	CalledCommentStatClickListener(CalledCommentActivity activity) {
		this.activity = activity;
	}

    @Override
    public final void onClick(View view) {
    	// The trace info is the three names joined by commas; string concatenation writes a null
    	// name as the text null rather than failing.
    	GJApplication.getErrorReporter().recordUserTraceWithInfo(
    			744,
    			activity.comment.categoryName + "," + activity.comment.subCategoryName + "," + activity.comment.cityName);
        HashMap eventParams = new HashMap();
        eventParams.put("大类名", activity.comment.categoryName);
        eventParams.put("小类名", activity.comment.subCategoryName);
        eventParams.put("地区名", activity.comment.cityName);

        CalledCommentActivity.selectGrade(activity, 1);
    }

    private final CalledCommentActivity activity;
}
