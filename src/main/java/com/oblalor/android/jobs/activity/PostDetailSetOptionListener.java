/*
 * Click sets PostDetailActivity.pendingCount to 1 and unchecks all four radio buttons passed in.
 * It matches PostDetailClearOptionListener step for step except that it stores 1 rather than 0, so
 * which of the two fired can be read from pendingCount alone while the buttons look the same.
 */
package com.oblalor.android.jobs.activity;

import android.view.View;
import android.widget.RadioButton;

final class PostDetailSetOptionListener implements View.OnClickListener {
    final PostDetailActivity activity;
    final RadioButton firstButton;
    final RadioButton secondButton;
    final RadioButton thirdButton;
    final RadioButton fourthButton;

    PostDetailSetOptionListener(PostDetailActivity activitySet, RadioButton rb1, RadioButton rb2, RadioButton rb3, RadioButton rb4) {
        this.activity = activitySet;
        this.firstButton = rb1;
        this.secondButton = rb2;
        this.thirdButton = rb3;
        this.fourthButton = rb4;
    }

    @Override
    public final void onClick(View view) {
        activity.pendingCount = 1;
        firstButton.setChecked(false);
        secondButton.setChecked(false);
        thirdButton.setChecked(false);
        fourthButton.setChecked(false);
    }
}
