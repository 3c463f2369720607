/*
 * Drives the post detail page-switch animation: setPost stores the next post on the activity
 * before the animation runs; the start hides the content, list and empty views behind the loading
 * view and updates header and footer; the end clears the loading view's animation and calls
 * openCalledComment.
 */
package com.oblalor.android.control;

import android.view.View;
import android.view.animation.Animation;

import com.oblalor.android.data.post.PostData2;

final class PostDetailAnimationListener implements Animation.AnimationListener {
	final PostDetailActivity activity;

	PostDetailAnimationListener(PostDetailActivity activity) {
        this.activity = activity;
    }

	public void setPost(PostData2 post) {
        activity.postData = post;
	}

	@Override
	public void onAnimationStart(Animation animation) {
        activity.detailContent.setVisibility(View.GONE);
        activity.pullRefreshLayout.setVisibility(View.GONE);
        activity.emptyLayout.setVisibility(View.GONE);
        activity.loadingLayout.setVisibility(View.VISIBLE);
        activity.updateRefreshHeader();
        activity.updateFooter();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
        activity.loadingLayout.clearAnimation();
        activity.openCalledComment();
	}
}
