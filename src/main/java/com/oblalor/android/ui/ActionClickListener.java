/*
 * Forwards every click on the view it is attached to straight to the owning detail activity's
 * comment-detail screen.
 */
package com.oblalor.android.ui;

import android.view.View;

final class ActionClickListener implements View.OnClickListener {
    final DetailViewBinder owner;

    ActionClickListener(DetailViewBinder owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        owner.activity.openCommentDetail();
    }
}
