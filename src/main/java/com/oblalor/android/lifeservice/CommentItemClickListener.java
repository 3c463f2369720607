/*
 * Handles a tap on a list row's call button. It points the activity's commentPost at either a
 * fresh post built from the item's puid, for listType 102, or the item's own post. It then records
 * user traces and a "lv_tel" event tagged with category and city, and finally asks the activity to
 * offer the item's comma-separated phone numbers.
 */
package com.oblalor.android.lifeservice;

import android.view.View;

import com.oblalor.android.GJApplication;
import com.oblalor.android.comment.CommentPost;
import com.oblalor.android.lib.debug.BitmapUtil;
import com.oblalor.android.lib.debug.DisplayUtil;

import java.util.HashMap;

final class CommentItemClickListener implements View.OnClickListener {
	final CommentListAdapter adapter;
	final LifeInfoPost item;

	CommentItemClickListener(CommentListAdapter adapter,
			LifeInfoPost item) {
		this.adapter = adapter;
		this.item = item;
	}

	public final void onClick(View v) {
		CommentPost commentPost = null;
		if (item.listType == 102) {
			commentPost = new CommentPost();
			commentPost.replyCount = 102;
			commentPost.puid = item.puid;
			// The puid is parsed as a number with -1 given as the fallback argument.
			commentPost.ownerId = BitmapUtil.parseInt(item.puid, -1);
			commentPost.ownerType = 3;
			adapter.activity.commentPost = commentPost;
		} else {
			adapter.activity.commentPost = item.commentPost;
			// An item without a commentPost leaves activity.commentPost null, so the ownerType
			// read must stay behind this check.
			if (adapter.activity.commentPost != null)
				if (adapter.activity.commentPost.ownerType == 201) {
					GJApplication.getErrorReporter().recordUserTrace(
							806);
				}
		}
		
		HashMap params = new HashMap();
		params.put("大类名", "生活服务");
		params.put("类目名", adapter.activity.categoryName);
		params.put("地区名", adapter.activity.cityName);
		GJApplication
				.getErrorReporter()
				.recordUserTraceWithInfo( 750,
											"生活服务" + ","
													+ adapter.activity.categoryName
													+ "," + adapter.activity.cityName);
		

		DisplayUtil.trackEvent(GJApplication.getInstance(),
				"lv_tel", params);

		// For a phone of "a,b" this yields two entries. CommentListAdapter attaches this listener
		// only when phone is non-empty.
		String[] phoneArray = item.phone.split(",");
		adapter.activity.showPhoneChooser(phoneArray, item.phoneChecked);
	}
}
