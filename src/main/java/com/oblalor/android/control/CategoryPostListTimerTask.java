/*
 * Timer task that records usage traces for a category post list load. A refresh records code 278.
 * Otherwise it records code 20, plus a list-more event when fromType is 1. For listType 1 it also
 * records trace 807 with the subcategory name, and a page-view event.
 */
package com.oblalor.android.control;

import com.oblalor.android.GJApplication;
import com.oblalor.android.lib.debug.DisplayUtil;

import java.util.TimerTask;

final class CategoryPostListTimerTask extends TimerTask {
	final CategoryPostListActivity activity;
	final boolean refresh;
	

	CategoryPostListTimerTask(CategoryPostListActivity activity,boolean refresh) {
		this.activity = activity;
		this.refresh = refresh;
	}

	public final void run() {
		if (refresh)
			GJApplication.getErrorReporter().recordUserTrace(278);
		else {
			GJApplication.getErrorReporter().recordUserTrace(20);
			if(activity.fromType==1)
				DisplayUtil.trackEvent(activity, "bn_classify_list_more");
		}
		
		if (activity.listType==1) {
			GJApplication.getErrorReporter().recordUserTraceWithInfo(807, activity.subcategoryName);
			DisplayUtil.trackEvent(activity, "Operation_Unused_Pageview");
		}
	}
	
	
}
