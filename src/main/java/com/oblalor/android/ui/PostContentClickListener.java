/*
 * On click, calls onSmsClick when the scroll view's activity is a PostContentActivity; with any
 * other activity the click is ignored.
 */
package com.oblalor.android.ui;

import android.view.View;

import com.oblalor.android.control.PostContentActivity;

final class PostContentClickListener implements View.OnClickListener {
	final PostContentScrollView scrollView;

	PostContentClickListener(PostContentScrollView scrollView) {
		this.scrollView = scrollView;
	}

	@Override
	public final void onClick(View view) {
		if (this.scrollView.activity instanceof PostContentActivity) {
			((PostContentActivity) this.scrollView.activity).onSmsClick();
		}
	}
}
