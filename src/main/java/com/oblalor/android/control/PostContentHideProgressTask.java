/*
 * UI task that stops any animation on the post content activity's animated panel and hides the
 * panel; it does nothing when the panel is null.
 */
package com.oblalor.android.control;

import android.view.View;

final class PostContentHideProgressTask implements Runnable {
	public final void run() {
		if (this.activity.animatedPanel != null) {
			this.activity.animatedPanel.clearAnimation();
			this.activity.animatedPanel.setVisibility(View.GONE);
		}
	}

	PostContentHideProgressTask(PostContentActivity activity) {
		this.activity = activity;
	}

	final PostContentActivity activity;
}
