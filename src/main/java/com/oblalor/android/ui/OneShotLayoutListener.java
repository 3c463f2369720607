/*
 * On its first global layout callback, removes itself from the web view's tree observer and does
 * nothing else, so each registration fires at most once.
 */
package com.oblalor.android.ui;

import android.view.ViewTreeObserver;

final class OneShotLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final PostContentScrollView scrollView;
	final PostContentViewHolder detailView;

	OneShotLayoutListener(PostContentScrollView scrollView, PostContentViewHolder detailView) {
		this.scrollView = scrollView;
		this.detailView = detailView;
	}

	@Override
	public final void onGlobalLayout() {
		this.detailView.webView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}
}
