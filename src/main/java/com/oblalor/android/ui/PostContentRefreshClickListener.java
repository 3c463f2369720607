/*
 * On click, calls onCallClick on the scroll view's activity when that activity is a
 * PostContentActivity; in any other activity the click does nothing.
 */
package com.oblalor.android.ui;

import android.view.View;

import com.oblalor.android.control.PostContentActivity;

final class PostContentRefreshClickListener implements View.OnClickListener {
    final PostContentScrollView scrollView;

    PostContentRefreshClickListener(PostContentScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public final void onClick(View view) {
        if (scrollView.activity instanceof PostContentActivity) {
            ((PostContentActivity) scrollView.activity).onCallClick();
        }
    }
}
