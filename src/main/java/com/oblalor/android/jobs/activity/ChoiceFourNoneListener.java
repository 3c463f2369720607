/*
 * Click listener that stores choice index 4 in the activity's pendingCount and clears all four
 * radio buttons it was given, so none of them shows as checked after the click.
 */
package com.oblalor.android.jobs.activity;

import android.view.View;
import android.widget.RadioButton;

final class ChoiceFourNoneListener implements View.OnClickListener
{

    /**
     * 父节点
     */
    final PostDetailActivity activity;

    final RadioButton button1;

    final RadioButton button2;

    final RadioButton button3;

    final RadioButton button4;

    ChoiceFourNoneListener(PostDetailActivity postDetailActivity, RadioButton radioButton1, RadioButton radioButton2, RadioButton radioButton3, RadioButton radioButton4)
    {
        activity = postDetailActivity;
        button1 = radioButton1;
        button2 = radioButton2;
        button3 = radioButton3;
        button4 = radioButton4;
    }

    @Override
    public final void onClick(View v)
    {
        // DeliverResumeListener later reads pendingCount as the position in the resume list to
        // submit.
        activity.pendingCount = 4;
        button1.setChecked(false);
        button2.setChecked(false);
        button3.setChecked(false);
        button4.setChecked(false);
    }
}
