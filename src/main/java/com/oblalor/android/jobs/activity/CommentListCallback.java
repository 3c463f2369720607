/*
 * Feeds a page of comments from a CommentListResponse into CompanyCommentListActivity, appending
 * them to its adapter and switching the empty-text view.
 */
package com.oblalor.android.jobs.activity;

import android.view.View;

import com.oblalor.android.jobs.response.CommentListResponse;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.http.ApiResult;

final class CommentListCallback extends RequestHandler {
	final CompanyCommentListActivity activity;

	CommentListCallback(CompanyCommentListActivity activity, Class resultClass) {
		super(resultClass);
		this.activity = activity;
	}

	public final void onApiResult(ApiResult result) {
		CommentListResponse commentResponse = (CommentListResponse) result;
		if (!activity.isFinishing()) {
			if (commentResponse.isSuccess()) {
				if (commentResponse.comments == null)
					;
				else {
					activity.emptyText.setVisibility(View.GONE);
					activity.showCommentList();
					if (activity.commentAdapter != null) {
						activity.commentAdapter
								.addContents(commentResponse.comments);
						activity.commentAdapter.notifyDataSetChanged();
					}
				}
			}
			// This check runs even when isSuccess is false. For a successful empty list, the
			// branch above first hides emptyText and this block then shows it, so it ends visible.
			if (commentResponse.comments != null
					&& commentResponse.comments.size() == 0) {
				activity.emptyText.setVisibility(View.VISIBLE);
				activity.showCommentList();
			}
		}
	}
}
