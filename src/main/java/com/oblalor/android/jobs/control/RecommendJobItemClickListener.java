/*
 * Opens JobsPostDetailActivity for the tapped recommendation, passing the activity's category,
 * sub-category and source together with the item's puid.
 */
package com.oblalor.android.jobs.control;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.oblalor.android.jobs.data.JobsRecommend;

/**
 * 推荐岗位单击监听器
 *  
 */
final class RecommendJobItemClickListener implements
				android.widget.AdapterView.OnItemClickListener {
	final RecommendJobsActivity activity;

	RecommendJobItemClickListener(RecommendJobsActivity recommendJobsActivity) {
		activity = recommendJobsActivity;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position,
					long id) {
		// The position indexes recommendJobs directly, so that list must match the adapter's rows;
		// a null entry opens nothing.
		JobsRecommend recommend = (JobsRecommend) activity.recommendJobs
						.get(position);
		if (recommend == null) {
			return;
		}

		Intent intent = new Intent(activity, JobsPostDetailActivity.class);
		// The start goes through activity.mContext; Android requires FLAG_ACTIVITY_NEW_TASK when
		// starting from a non-Activity context.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		intent.putExtra("extra_category_id",
						activity.categoryId);
		intent.putExtra("extra_subcategory_id",
						activity.subcategoryId);
		intent.putExtra("puid", recommend.getPuid());
		intent.putExtra("extra_from",
						activity.fromSource);

		activity.mContext.startActivity(intent);

	}
}
