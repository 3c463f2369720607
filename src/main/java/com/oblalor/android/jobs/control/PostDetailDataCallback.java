/*
 * Handles the job detail response for JobsPostDetailActivity. It ignores a finishing activity and
 * shows the failure state on a non-zero result or an empty post list. Otherwise it stores the
 * first post and fills the screen step by step, ending with the first tab selected and
 * openCalledComment.
 */
package com.oblalor.android.jobs.control;

import java.io.InputStream;

import com.oblalor.android.api.JsonResponseParser;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.data.post.PostList;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.http.ServiceRequest;

/**
 * 获取职位详情
 */

final class PostDetailDataCallback extends RequestHandler {

	final JobsPostDetailActivity activity;

	/**
	 * 构造方法
	 */
	PostDetailDataCallback(JobsPostDetailActivity jobsPostDetailActivity) {
		super();
		activity = jobsPostDetailActivity;
	}

	@Override
	public final void onComplete(ServiceRequest request) {
		// 如果页面已经finished，直接退出
		if (activity.isFinishing()) {
			return;
		}

		// A non-zero result shows the failure state before the stream is parsed.
		if (request.resultCode != 0) {
			JobsPostDetailActivity.showLoadFailed(activity);

			return;
		}

		PostList postList = JsonResponseParser
				.parseObjectStream((InputStream) request.responseStream);
		// 如果拿不到详情数据显示加载失败
		if (postList == null || postList.posts == null
				|| postList.posts.size() <= 0) {
			JobsPostDetailActivity.showLoadFailed(activity);

			return;
		}
		// Only the first post is used; any further entries in the list are ignored.
		activity.postData = (PostData2) postList.posts.get(0);

		activity.loadCategoryFromIntent(activity.getIntent());
		activity.bindPhoneService();

		// 初始化公司数据
		activity.loadCompanyInfo();
		// Business types 15 and 9 skip trimHistory; every other type writes to "browsehistory"
		// before the content is shown.
		if (activity.bizType != 15
				&& activity.bizType != 9) {
			activity.postData.trimHistory(activity.mContext, "browsehistory");
		}
		JobsPostDetailActivity.showContent(activity);
		activity.updateFavoriteButton();

		activity.selectTab(0);

		activity.openCalledComment();
	}
}
