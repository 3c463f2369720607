/*
 * Handles a recommended-posts API reply for the owning ChanceFragment. A successful reply is saved
 * through RecommendDbHelper, the demand layout is shown, and the adapter is refilled from the
 * stored recommendations. Whether or not the reply succeeded, the stored count then decides what
 * appears: either the recommend text with a tab badge and a toast, or the no-job text.
 */
package com.oblalor.android.jobs.detail;

import android.view.View;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.jobs.response.PostsResponse;
import com.oblalor.android.jobs.model.RecommendDbHelper;
import com.oblalor.android.lib.http.ApiResult;
import com.oblalor.android.lib.http.RequestHandler;

final class JobListCallback extends RequestHandler {
	final ChanceFragment owner;

	JobListCallback(ChanceFragment fragment, Class sample) {
		super(sample);
		owner = fragment;
	}

	@Override
	public final void onApiResult(ApiResult result) {
		PostsResponse response = (PostsResponse) result;
		if (!owner.mainActivity.isFinishing()) {
			if (response.isSuccess() && response.posts != null) {
				owner.jobManager = RecommendDbHelper.getInstance();
				owner.jobManager.saveRecommends(response.posts);
				owner.onlyDemandLayout.setVisibility(View.VISIBLE);
				owner.setDemandContainer.setVisibility(View.GONE);
				owner.noDataLayout.setVisibility(View.GONE);
				// The list is reloaded from storage instead of taken from the response, so the
				// adapter shows what the helper holds.
				owner.jobList = owner.jobManager.loadRecommends();
				if (owner.jobListAdapter != null) {
					owner.jobListAdapter.removeAll();
					owner.jobListAdapter.addContents(owner.jobList);
					owner.jobListAdapter.notifyDataSetChanged();
				}
			}
			if (owner.jobManager.loadRecommends().size() > 0) {
				owner.recommendText.setVisibility(View.VISIBLE);
				owner.noJobText.setVisibility(View.GONE);
				// The stored count becomes the tab's unread badge; for example, 5 saved posts show
				// 5.
				owner.unusedCount = owner.jobManager.loadRecommends().size();
				owner.mainActivity.setTabTwoUnreadCount(owner.unusedCount);
				AppDataUtil.showToast(owner.mainActivity, "根据您的工作要求为您推荐最佳工作");
			} else {
				owner.recommendText.setVisibility(View.GONE);
				owner.noJobText.setVisibility(View.VISIBLE);
			}
		}
	}
}
