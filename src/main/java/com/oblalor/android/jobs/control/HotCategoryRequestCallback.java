/*
 * Handles the response of the hot category request. The body is buffered and written to the
 * jobs_hot_category file in the jobs_category directory, and the JobsHotCategoryVo flag is
 * recorded. When UI updates are enabled, the owner fragment's filters are then filled from that
 * file through the cache loader. Failures hide the loading layout and offer a retry dialog that
 * resends the request with this same callback.
 */
package com.oblalor.android.jobs.control;

import android.view.View;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.jobs.JobCategoryCache;
import com.oblalor.android.jobs.model.JobsListData;
import com.oblalor.android.lib.debug.StreamUtils;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.http.ServiceRequest;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;

final class HotCategoryRequestCallback extends RequestHandler {
	final FullTimeJobsFragment owner;
	/**
	 * When true, the response is still cached, but failures are silent and the owner's layouts are
	 * never touched.
	 */
	private boolean skipUiUpdate;

	public HotCategoryRequestCallback(FullTimeJobsFragment owner, boolean doNotUpdateUi) {
		this.owner = owner;
		this.skipUiUpdate = doNotUpdateUi;
	}

	@Override
	public final void onComplete(ServiceRequest request) {
		if (owner.mainActivity.isFinishing()) {
			return;
		}

		if (request == null || request.resultCode != 0 || request.responseStream == null) {
			if (! skipUiUpdate) {
				owner.loadingLayout.setVisibility(View.GONE);
				owner.mainActivity.showConfirmDialog("抱歉，获取数据失败，是否重试？",
						new HotCategoryRetryListener(this));
			}
			return;
		}

		InputStream inputStream = (InputStream) request.responseStream;
		try {
			ByteArrayInputStream memoryStream = StreamUtils.toByteArrayStream(inputStream);
			if (memoryStream.markSupported()) {
				/* stream转换 */
				memoryStream.mark(0);
				memoryStream.reset();

				String baseDirectory = owner.mainActivity.getDir("jobs_category", 0).getAbsolutePath();
				String hotCategoryFile = baseDirectory + File.separator + "jobs_hot_category";
				StreamUtils.writeToFile(memoryStream, hotCategoryFile);

				// The flag is recorded only after the file write returns without throwing.
				AppDataUtil.put("JobsHotCategoryVo", true);
			}
		} catch (Exception e) {
			if (! skipUiUpdate) {
				owner.loadingLayout.setVisibility(View.GONE);
				owner.mainActivity.showConfirmDialog("抱歉，获取数据失败，是否重试？",
						new HotCategoryRetryListener(this));
			}
			return;
		}

		if (! skipUiUpdate) {
			// The screen is filled from the cached file. If that load returns null, a retry is
			// offered.
			JobsListData data = JobCategoryCache.loadHotCategory(owner.mainActivity);
			if (data != null) {
				owner.showJobFilters(data);
				owner.loadingLayout.setVisibility(View.GONE);
				owner.contentLayout.setVisibility(View.VISIBLE);
			} else {
				owner.loadingLayout.setVisibility(View.GONE);
				owner.mainActivity.showConfirmDialog("抱歉，获取数据失败，是否重试？",
						new HotCategoryRetryListener(this));
			}
		}
	}
}
