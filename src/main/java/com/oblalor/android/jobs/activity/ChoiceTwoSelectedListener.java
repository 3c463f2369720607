/*
 * Click listener for a resume-picker row: it stores index 2 in the activity's pendingCount and
 * checks only the third of its five radio buttons, clearing the other four by hand.
 */
package com.oblalor.android.jobs.activity;

import android.view.View;
import android.widget.RadioButton;

final class ChoiceTwoSelectedListener implements View.OnClickListener
{

    /**
     * 父节点
     */
    final PostDetailActivity activity;

    final RadioButton button1;

    final RadioButton button2;

    final RadioButton button3;

    final RadioButton button4;

    final RadioButton button5;

    ChoiceTwoSelectedListener(PostDetailActivity postDetailActivity, RadioButton radioButton1, RadioButton radioButton2, RadioButton radioButton3, RadioButton radioButton4, RadioButton radioButton5)
    {
        activity = postDetailActivity;
        button1 = radioButton1;
        button2 = radioButton2;
        button3 = radioButton3;
        button4 = radioButton4;
        button5 = radioButton5;
    }

    @Override
    public final void onClick(View v)
    {
        // DeliverResumeListener uses this value to submit items.get(2) when the user confirms.
        activity.pendingCount = 2;
        button1.setChecked(false);
        button2.setChecked(false);
        button3.setChecked(true);
        button4.setChecked(false);
        button5.setChecked(false);
    }
}
