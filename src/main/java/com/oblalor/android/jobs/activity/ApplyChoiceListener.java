package com.oblalor.android.jobs.activity;

import android.content.DialogInterface;

/**
 * Dialog button that applies a fixed choice value to the activity.
 */
final class ApplyChoiceListener implements DialogInterface.OnClickListener
{

    /**
     * 父节点
     */
    final PostDetailActivity activity;

    final String value;

    ApplyChoiceListener(PostDetailActivity postDetailActivity, String phoneNumber)
    {
        activity = postDetailActivity;
        value = phoneNumber;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        activity.dialPhone(value);
    }
}
