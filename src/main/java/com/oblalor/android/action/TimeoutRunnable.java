/*
 * Timeout check posted by ActionActivity: if the page has not reported progress 100, it destroys
 * the WebView, hides the loading layout, shows a network-timeout toast, sets finished so later
 * progress-dialog messages are ignored, and closes the activity.
 */
package com.oblalor.android.action;

import android.view.View;
import android.widget.Toast;

import com.oblalor.android.lib.debug.Logger;

final class TimeoutRunnable implements Runnable  {
	final ActionActivity activity;

	TimeoutRunnable(ActionActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void run() {		
		if (activity.progress < 100) {
			Logger.info("devuser", "time   out!!");
			activity.actionWebView.destroy();
			activity.container.setVisibility(View.GONE);
			Toast.makeText(activity, "网络超时", Toast.LENGTH_LONG).show();
			activity.finished = true;
			activity.timeoutHandler.removeCallbacks(activity.timeoutTask);
			activity.finish();
		}
	}
}
