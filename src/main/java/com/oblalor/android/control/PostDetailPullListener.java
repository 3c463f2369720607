/*
 * Pull-mode listener that refreshes the post detail footer when a pull starts from the end and
 * peekNext reports no next post.
 */
package com.oblalor.android.control;

import com.oblalor.android.lib.ui.pullrefresh.OnPullModeListener;
import com.oblalor.android.lib.ui.pullrefresh.PullMode;

final class PostDetailPullListener implements OnPullModeListener {
	final PostDetailActivity activity;

	PostDetailPullListener(PostDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullMode(PullMode state) {
		if (state == PullMode.PULL_FROM_END && activity.simpleFetcher.peekNext() == null) {
			activity.updateFooter();
		}
	}
}
