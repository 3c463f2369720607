/*
 * Loads the next page of comments for whichever of the four tabs is current when the list's
 * loading state changes. Each tab keeps its own page counter and page total on the activity. This
 * listener writes that tab's next pageIndex and its commentGrade into the shared detail request
 * and sends it to the activity's loadCallback. When no page is left, it removes the footer
 * instead. A currentTab outside 1 to 4 does nothing.
 */
package com.oblalor.android.comment;

import com.oblalor.android.api.RequestSender;
import com.oblalor.android.lib.debug.Logger;
import com.oblalor.android.lib.ui.LoadingListener;

final class CommentDetailLoadMoreListener implements LoadingListener {
	CommentDetailLoadMoreListener(CommentDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onStateChanged(boolean isLoading) {
		// The footer state and its four texts are set before branching, so this also happens on
		// the branch that then removes the footer.
		activity.listView.setFooterState(1);
		activity.listView.setFooterTexts("点击加载更多", "加载中...", "加载失败", "加载中...");
		if (activity.currentTab == 1) {
			// Tab 1 sends grade 0, tab 2 grade 1, tab 3 grade 2 and tab 4 grade 3.
			activity.detail.pageIndex = activity.pageOne + 1;
			activity.detail.commentGrade = 0;
			// Example: with totalOne 3 and pageOne 1, pageIndex is 2 and 3 <= 3, so the request is
			// sent; with pageOne 2, pageIndex 3 gives 4 > 3 and the footer is removed.
			if (activity.detail.pageIndex + 1 <= activity.totalOne) {
				RequestSender.getInstance().sendCommentRequestGet(activity.loadCallback, activity.detail);
			} else {
				try {
					// Any exception from removeFooter is only logged, so the listener returns
					// normally.
					activity.listView.removeFooter();
				} catch (Exception e) {
					Logger.debug("ganji", e.getMessage());
				}
			}
		} else if (activity.currentTab == 2) {
			activity.detail.pageIndex = activity.pageTwo + 1;
			activity.detail.commentGrade = 1;
			if (activity.detail.pageIndex + 1 <= activity.totalTwo) {
				RequestSender.getInstance().sendCommentRequestGet(activity.loadCallback, activity.detail);
			} else {
				try {
					activity.listView.removeFooter();
				} catch (Exception e) {
					Logger.debug("ganji", e.getMessage());
				}
			}
		} else if (activity.currentTab == 3) {
			activity.detail.pageIndex = activity.pageThree + 1;
			activity.detail.commentGrade = 2;
			if (activity.detail.pageIndex + 1 <= activity.totalThree) {
				RequestSender.getInstance().sendCommentRequestGet(activity.loadCallback, activity.detail);
			} else {
				try {
					activity.listView.removeFooter();
				} catch (Exception e) {
					Logger.debug("ganji", e.getMessage());
				}
			}
		} else if (activity.currentTab == 4) {
			activity.detail.pageIndex = activity.pageFour + 1;
			activity.detail.commentGrade = 3;
			if (activity.detail.pageIndex + 1 <= activity.totalFour) {
				RequestSender.getInstance().sendCommentRequestGet(activity.loadCallback, activity.detail);
			} else {
				try {
					activity.listView.removeFooter();
				} catch (Exception e) {
					Logger.debug("ganji", e.getMessage());
				}
			}
		}
	}

	private final CommentDetailActivity activity;
}
