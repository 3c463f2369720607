/*
 * Click listener bound to CalledCommentActivity whose onClick has no body, so a click on its view
 * has no effect.
 */
package com.oblalor.android.comment;

import android.view.View;

final class NoOpClickListener implements android.view.View.OnClickListener {
    final CalledCommentActivity activity;

    NoOpClickListener(CalledCommentActivity activity) {
        super();
        this.activity = activity;
    }

    public final void onClick(View view) {
    }
}
