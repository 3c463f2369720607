/*
 * Toggles a resume's open status from its row. After tracking the click event, it posts message 22
 * to the adapter's handler with the row position and the target status: 2 when the resume is at 1,
 * and 1 when it is at 2.
 */
package com.oblalor.android.jobs.ui;

import android.view.View;

import com.oblalor.android.jobs.detail.ResumeEntry;
import com.oblalor.android.lib.debug.DisplayUtil;

final class ResumeToggleClickListener
        implements View.OnClickListener
{
    final MyResumeAdapter owner;
    final ResumeEntry resume;
    final int position;

    ResumeToggleClickListener(MyResumeAdapter myresumeAdapter, ResumeEntry resume, int position)
    {

        owner = myresumeAdapter;
        this.resume = resume;
        this.position = position;
    }

    @Override
    public final void onClick(View view)
    {
        DisplayUtil.trackEvent("UserCenter_bn_Resumeoff");
        // switches the resume status between 1 and 2
        int resumeStatus = resume.openStatus;
        // Any status other than 1 or 2 posts nothing, though the event has already been tracked.
        if (resumeStatus == 1)
        {
            owner.handler.obtainMessage(22, position, 2, null).sendToTarget();
            return;
        } else if (resumeStatus == 2)
        {
            owner.handler.obtainMessage(22, position, 1, null).sendToTarget();
            return;
        }
    }
}
