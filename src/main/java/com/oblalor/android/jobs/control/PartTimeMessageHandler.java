/*
 * Dispatches the codes posted by PartTimeCategoryHttpListener on the handler's thread: 1 shows the
 * hot categories, and 2 hides the loading view and asks whether to retry through
 * PartTimeRetryListener.
 */
package com.oblalor.android.jobs.control;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * 兼职消息分发处理类
 *  
 */
final class PartTimeMessageHandler extends Handler {
	final JobsPartTimeActivity activity;

	PartTimeMessageHandler(JobsPartTimeActivity jobsPartTimeActivity) {
		super();
		activity = jobsPartTimeActivity;
	}

	@Override
	public final void handleMessage(Message msg) {
		// 页面已经finished，直接返回
		if (activity.isFinishing()) {
			// Messages that arrive after finish are dropped, so no view or dialog is touched.
			return;
		}

		switch (msg.what) {
		// 拿热门类别
		case 1:
			activity.showHotCategories();
			break;
		// 调取接口失败
		case 2:
			activity.loadingView.setVisibility(View.GONE);
			String retryPrompt = "抱歉，您的网络无法连通，是否重试？";
			activity.showConfirmDialog(retryPrompt, new PartTimeRetryListener(this));
			break;
		default:
			break;
		}
	}
}
