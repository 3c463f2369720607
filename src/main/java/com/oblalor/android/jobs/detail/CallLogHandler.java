/*
 * Turns call-result messages about a job post into analytics events for the owning ChanceFragment.
 * A message whose what is 33554433 carries a call duration in arg1 and the post in obj. The
 * handler looks up the post's subcategory name in the app's category tree and logs a phone event.
 * When the duration is positive it also logs a second event with the duration. Messages are
 * ignored once the fragment's activity is finishing.
 */
package com.oblalor.android.jobs.detail;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.util.HashMap;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.data.model2.FilterNode;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.lib.debug.DisplayUtil;

final class CallLogHandler extends Handler {
	final ChanceFragment owner;

	CallLogHandler(ChanceFragment fragment) {
		owner = fragment;
	}

	@Override
	public final void handleMessage(Message message) {
		// Dropping messages while the activity finishes keeps late callbacks from updating a page
		// that is being torn down.
		if (!owner.mainActivity.isFinishing()) {
			switch(message.what) {
			default:
				return;
			case 33554433:
				int callDuration = message.arg1;
				PostData2 jobInfo = (PostData2) message.obj;
				if (jobInfo != null) {
					int categoryId = jobInfo.getCategoryId();
					int subcategoryId = jobInfo.getMajorCategory();
					String subcategoryName = "";
					// A lookup needs both ids to be positive; otherwise, or when either node is
					// missing, the name stays empty and the fixed label below is used.
					if (categoryId > 0 && subcategoryId > 0) {
						FilterNode category = AppDataUtil.findCategoryInList(
								AppDataUtil.getCategories(), categoryId);
						if (category != null) {
							FilterNode subcategory = category.findChildByCid(subcategoryId);
							if (subcategory != null) {
								subcategoryName = subcategory.getDisplayName();
							}
						}
					}
					if (TextUtils.isEmpty(subcategoryName)) {
						subcategoryName = "公司介绍";
					}
					HashMap phoneEvent = new HashMap(1);
					phoneEvent.put("小类名称", subcategoryName);
					DisplayUtil.trackEvent("chance_bn_phone_jt", phoneEvent);
					if (callDuration > 0) {
						HashMap durationEvent = new HashMap(2);
						durationEvent.put("小类名称", subcategoryName);
						// The duration is sent as decimal text; for example, arg1 45 becomes "45".
						durationEvent.put("通话时长", (new StringBuilder()).append(callDuration)
								.append("").toString());
						DisplayUtil.trackEvent("chance_bn_phone_jt_time", durationEvent);
						return;
					}
				}
				break;
			}
		}
	}
}
