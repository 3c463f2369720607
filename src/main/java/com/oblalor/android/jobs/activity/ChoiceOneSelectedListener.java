package com.oblalor.android.jobs.activity;

import android.view.View;
import android.widget.RadioButton;

/**
 * Click handler for the second of five radio buttons. It records choice index 1 on the activity
 * and checks only that button.
 */
final class ChoiceOneSelectedListener implements View.OnClickListener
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

    ChoiceOneSelectedListener(PostDetailActivity postDetailActivity, RadioButton paramRadioButton1, RadioButton paramRadioButton2, RadioButton paramRadioButton3, RadioButton paramRadioButton4, RadioButton paramRadioButton5)
    {
        activity = postDetailActivity;
        button1 = paramRadioButton1;
        button2 = paramRadioButton2;
        button3 = paramRadioButton3;
        button4 = paramRadioButton4;
        button5 = paramRadioButton5;
    }

    @Override
    public final void onClick(View v)
    {
        // This index is later used by DeliverResumeListener to pick an entry from the resume list.
        activity.pendingCount = 1;
        button1.setChecked(false);
        // The buttons are unchecked and checked by hand, so exactly one of the five stays checked.
        button2.setChecked(true);
        button3.setChecked(false);
        button4.setChecked(false);
        button5.setChecked(false);
    }
}
