/*
 * Shows page-load progress carried in arg1 on the activity's progress bar: it hides the bar at 100
 * or more, and shows and updates it for values from 0 up. Negative values and a null bar are
 * ignored.
 */
package com.oblalor.android.action;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * 处理页面加载进度条
 */
final class WebProgressHandler extends Handler {
	final WebViewActivity activity;

	WebProgressHandler(WebViewActivity activity) {
		// With no looper argument, the handler binds to the looper of the thread that constructs
		// it.
		super();
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		// Anything at or above 100 counts as finished, so the bar is hidden rather than set.
		if (msg.arg1 >= 100) {
			if (activity.progressBar != null) {
				activity.progressBar.setVisibility(View.GONE);
			}

		} else if (activity.progressBar != null && msg.arg1 >= 0) {
			activity.progressBar.setVisibility(View.VISIBLE);
			activity.progressBar.setProgress(msg.arg1);
		}
	}
}
