/*
 * Click resets PostDetailActivity.pendingCount to 0 and makes the first of the five radio buttons
 * passed in the only checked one.
 */
package com.oblalor.android.jobs.activity;

import android.view.View;
import android.widget.RadioButton;

final class PostDetailSelectOptionListener implements View.OnClickListener {
    final PostDetailActivity activity;
    final RadioButton firstButton;
    final RadioButton secondButton;
    final RadioButton thirdButton;
    final RadioButton fourthButton;
    final RadioButton fifthButton;

    PostDetailSelectOptionListener(PostDetailActivity activitySet, RadioButton rb1, RadioButton rb2, RadioButton rb3, RadioButton rb4, RadioButton rb5) {
        this.activity = activitySet;
        this.firstButton = rb1;
        this.secondButton = rb2;
        this.thirdButton = rb3;
        this.fourthButton = rb4;
        this.fifthButton = rb5;
    }

    @Override
    public final void onClick(View view) {
        activity.pendingCount = 0;
        firstButton.setChecked(true);
        // The other four are cleared one by one regardless of their earlier state, so a previously
        // checked third button ends up unchecked.
        secondButton.setChecked(false);
        thirdButton.setChecked(false);
        fourthButton.setChecked(false);
        fifthButton.setChecked(false);
    }
}
