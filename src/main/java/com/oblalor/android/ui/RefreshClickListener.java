/*
 * On click, posts a ShowFangxinToastTask to the UI thread unless the activity is finishing, so
 * nothing runs during teardown.
 */
package com.oblalor.android.ui;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {
    final PostContentScrollView scrollView;

    RefreshClickListener(PostContentScrollView postContentScrollView) {
        this.scrollView = postContentScrollView;
    }

    @Override
    public final void onClick(View view) {
        if (!this.scrollView.activity.isFinishing()) {
            this.scrollView.activity.runOnUiThread(new ShowFangxinToastTask(this));
        }
    }
}
