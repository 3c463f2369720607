/*
 * Click resets PostDetailActivity.pendingCount to 0 and unchecks all four radio buttons given to
 * the constructor, leaving none selected.
 */
package com.oblalor.android.jobs.activity;

import android.view.View;
import android.widget.RadioButton;

final class PostDetailClearOptionListener implements View.OnClickListener {
    final PostDetailActivity activity;
    final RadioButton firstButton;
    final RadioButton secondButton;
    final RadioButton thirdButton;
    final RadioButton fourthButton;

    /**
     * The four buttons are captured once, so every click clears this same group whatever view the
     * listener is attached to.
     */
    PostDetailClearOptionListener(PostDetailActivity activitySet, RadioButton rb1, RadioButton rb2, RadioButton rb3, RadioButton rb4) {
        this.activity = activitySet;
        this.firstButton = rb1;
        this.secondButton = rb2;
        this.thirdButton = rb3;
        this.fourthButton = rb4;
    }

    @Override
    public final void onClick(View view) {
        activity.pendingCount = 0;
        this.firstButton.setChecked(false);
        this.secondButton.setChecked(false);
        this.thirdButton.setChecked(false);
        this.fourthButton.setChecked(false);
    }
}
