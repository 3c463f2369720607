/*
 * Click handler that LoadMoreHelper puts on the more-view. With a listener set, it clears
 * isLoading and reports onStateChanged(false); otherwise it does nothing.
 */
package com.oblalor.android.lib.ui;

import android.view.View;

final class MoreClickListener implements View.OnClickListener {
    final LoadMoreHelper owner;

    MoreClickListener(LoadMoreHelper helper) {
        owner = helper;
    }

    @Override
    public final void onClick(View v) {
        if (owner.loadMoreListener != null) {
            owner.isLoading = false;
            owner.loadMoreListener.onStateChanged(false);
        }
    }
}
