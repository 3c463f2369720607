/*
 * Runs when the list's load-more footer fires. It hides the empty text, puts the footer in its
 * loading state and requests the next page with the fragment's shared query post.
 * CommentListCallback steps pageIndex back if that request fails.
 */
package com.oblalor.android.comment;

import android.view.View;

import com.oblalor.android.api.RequestSender;
import com.oblalor.android.lib.ui.LoadingListener;

/**
 * 加载更多listener
 */
final class CommentRefreshListener implements LoadingListener {
	/** fragment */
	final CommentRecordFragment fragment;

	CommentRefreshListener(final CommentRecordFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onStateChanged(final boolean canceled) {
		fragment.emptyView.setVisibility(View.GONE);
		fragment.listView.setFooterState(1);
		fragment.queryPost.pageIndex++;
		RequestSender.getInstance().sendCommentRequestPost(fragment.httpListener,
				fragment.queryPost);
	}
}
