/*
 * Click listener that stores index 1 in the activity's pendingCount and leaves only the second of
 * its five radio buttons checked, keeping the five buttons mutually exclusive by hand rather than
 * through a RadioGroup.
 */
package com.oblalor.android.jobs.activity;

import android.view.View;
import android.widget.RadioButton;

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

    ChoiceOneSelectedListener(PostDetailActivity postDetailActivity, RadioButton radioButton1, RadioButton radioButton2, RadioButton radioButton3, RadioButton radioButton4, RadioButton radioButton5)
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
        // DeliverResumeListener reads this back as the position in the resume list, so this row
        // submits items.get(1).
        activity.pendingCount = 1;
        button1.setChecked(false);
        button2.setChecked(true);
        button3.setChecked(false);
        button4.setChecked(false);
        button5.setChecked(false);
    }
}
