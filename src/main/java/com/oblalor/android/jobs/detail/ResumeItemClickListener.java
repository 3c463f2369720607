/*
 * Opens a job post from a DeliveredResumeFragment list. It logs an analytics event chosen by the
 * list type, plus a user trace for type 1. It then hands the clicked post to
 * JobsPostDetailActivity through an AppDataUtil key, unless the post's errorStatus field marks it
 * as expired.
 */
package com.oblalor.android.jobs.detail;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.ClientApplication;
import com.oblalor.android.GJApplication;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.jobs.control.JobsPostDetailActivity;
import com.umeng.analytics.MobclickAgent;
import com.oblalor.android.lib.debug.BitmapUtil;

final class ResumeItemClickListener implements AdapterView.OnItemClickListener {
	final DeliveredResumeFragment fragment;

	ResumeItemClickListener(DeliveredResumeFragment deliveredResumeFragment) {
		this.fragment = deliveredResumeFragment;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		if (this.fragment.listType == 1) {
			// Analytics events are sent only once the application reports that it is initialized.
			if (GJApplication.initialized) {
				MobclickAgent.onEvent(this.fragment.wantedJob, "MyInformation_InterestingPosts");
			}
			ClientApplication.getErrorReporter().recordUserTrace(460);
		} else if (GJApplication.initialized) {
			MobclickAgent.onEvent(this.fragment.wantedJob, "MyInformation_SubmitedPosts");
		}
		Intent intent = new Intent(this.fragment.wantedJob, JobsPostDetailActivity.class);
		PostData2 post = (PostData2) this.fragment.adapter.getItems().get(position);
		if (post != null) {
			// A missing or unparsable errorStatus counts as 0 and the post opens; any other value
			// shows the expired toast instead.
			if (BitmapUtil.parseInt(post.getField("errorStatus"), 0) == 0) {
				String key = AppDataUtil.nextKey();
				AppDataUtil.put(key, post);
				intent.putExtra("extra_post", key);
				// Started from the fragment with request code 1, so the fragment's
				// onActivityResult receives the result.
				this.fragment.startActivityForResult(intent, 1);
				return;
			}
			this.fragment.wantedJob.toast("该帖子已过期");
		}
	}
}
