/*
 * Click handler that selects grade 4 on CalledCommentActivity through its static selector without
 * recording any user trace.
 */
package com.oblalor.android.comment;

import android.view.View;

final class SwitchTabClickListener implements android.view.View.OnClickListener {
    final CalledCommentActivity activity;

    SwitchTabClickListener(CalledCommentActivity activity) {
        super();
        this.activity = activity;
    }

    public final void onClick(View view) {
        CalledCommentActivity.selectGrade(activity, 4);
    }
}
