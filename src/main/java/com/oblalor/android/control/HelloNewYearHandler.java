/*
 * Message handler that updates the views of HelloNewYearActivity as loading proceeds, choosing the
 * action by msg.what.
 */
package com.oblalor.android.control;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class HelloNewYearHandler extends Handler
{
	final HelloNewYearActivity activity;

	HelloNewYearHandler(HelloNewYearActivity activity)
	{
		this.activity = activity;
	}

	public final void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		case 0:
			this.activity.loadingLayout.setVisibility(View.GONE);
			// Images start loading at index 0 only when data exists and its config list is
			// non-empty; otherwise only the loading layout is hidden.
			if ((this.activity.data != null)
					&& (this.activity.data.getDataConfig() != null)
					&& (this.activity.data.getDataConfig().size() > 0))
			{
				HelloNewYearActivity.loadFirstItemImage(this.activity, 0, 0);
				HelloNewYearActivity.loadFirstItemHitImage(this.activity, 0, 0);
			}
			break;
		case 1:
			// Hides the progress bar and its text and shows the content. Values of what other than
			// 0, 1 and 2 are ignored.
			this.activity.loadingProgress.setVisibility(View.GONE);
			this.activity.loadingText.setVisibility(View.GONE);
			this.activity.contentLayout.setVisibility(View.VISIBLE);
			return;

		case 2:
			// arg1 and arg2 are passed on unchanged.
			HelloNewYearActivity.onItemImagesLoaded(this.activity,
					msg.arg1, msg.arg2);
		}
	}
}
