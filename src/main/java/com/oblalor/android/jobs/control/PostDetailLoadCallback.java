/*
 * Second detail request handler for JobsPostDetailActivity. It drops responses once the activity
 * is finishing. When a result-code-0 stream is accepted by parseDetailResponse, it pushes
 * activity.postData into both detail pages.
 */
package com.oblalor.android.jobs.control;

import java.io.InputStream;

import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.http.ServiceRequest;

/**
 * 加载回调 
 * 
 */
final class PostDetailLoadCallback extends RequestHandler {

	final JobsPostDetailActivity activity;

	PostDetailLoadCallback(JobsPostDetailActivity jobsPostDetailActivity) {
		super();
		activity = jobsPostDetailActivity;
	}

	@Override
	public final void onHttpComplete(ServiceRequest request) {
		// 如果activity已经finished，退出
		if (activity.isFinishing()) {
			return;
		}
		super.onHttpComplete(request);
	}

	@Override
	public final void onComplete(ServiceRequest request) {
		// 如果request非0，直接返回
		if (request.resultCode != 0)
			return;

		// 判断流
		if (!(request.responseStream instanceof InputStream)) {
			return;
		}

		// 解析数据
		if (activity.parseDetailResponse(request)) {
			// Either page may still be null, so each update is guarded on its own.
			if (activity.detailData != null) {
				activity.detailData.updatePost(activity.postData);
			}

			if (activity.jobDetailFragment != null) {
				activity.jobDetailFragment.updatePost(activity.postData);
			}
		}
	}
}
