/*
 * Opens the detail screen for a resume row when the adapter reports a refresh request for its
 * position. It reads the row's ResumeEntry and puts the puid, user id, browse count and open
 * status on the intent. A FilterItem with the post info is stored under a fresh AppDataUtil key,
 * and only that key goes into the intent.
 */
package com.oblalor.android.jobs.detail;

import android.content.Intent;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.data.model2.FilterItem;
import com.oblalor.android.jobs.activity.MyResumeDetailActivity;
import com.oblalor.android.jobs.ui.OnRefreshListener;
import com.oblalor.android.lib.debug.BitmapUtil;

final class ResumeItemCallback implements OnRefreshListener {
	final MyResumeFragment owner;

	ResumeItemCallback(MyResumeFragment fragment) {
		this.owner = fragment;
	}

	@Override
	public final void onRefreshRequested(int position) {
		Object item = this.owner.adapter.getItem(position);
		// A position whose item is not a ResumeEntry is ignored.
		if ((item != null) && ((item instanceof ResumeEntry))) {
			ResumeEntry entry = (ResumeEntry) item;
			Intent intent = new Intent(this.owner.activity, MyResumeDetailActivity.class);
			intent.putExtra("puid", entry.puid);
			intent.putExtra("userId_post", this.owner.userId);
			intent.putExtra("extra_browse_count", entry.browseCount);
			intent.putExtra("resumeStatus", entry.openStatus);
			String key = AppDataUtil.nextKey();
			// Numeric strings are parsed with 0 as default, except puid, which defaults to -1; an
			// openStatus of 1 becomes true.
			AppDataUtil.put(key, new FilterItem(entry.cityId, entry.categoryId, entry.majorCategoryId, BitmapUtil.parseInt(entry.postId, 0), BitmapUtil.parseInt(this.owner.userId, 0), "", entry.title, BitmapUtil.parseInt(entry.postTime, 0), "", entry.openStatus == 1, BitmapUtil.parseInt(entry.puid, -1)));
			intent.putExtra("extra_post_info", key);
			// Started from the activity with request code 900, so the result goes to the activity
			// rather than to this fragment.
			this.owner.activity.startActivityForResult(intent, 900);
		}
	}
}
