/*
 * Holds one phone number fixed at construction and passes it to PostDetailActivity.dialPhone when
 * the dialog button is pressed.
 */
package com.oblalor.android.jobs.activity;

import android.content.DialogInterface;

/**
 * Confirm button of the call dialog: dials the post's single phone number.
 */
final class ConfirmDialListener implements DialogInterface.OnClickListener
{

    /**
     * 父节点
     */
    final PostDetailActivity activity;

    final String phoneNumber;

    ConfirmDialListener(PostDetailActivity postDetailActivity, String phoneNumber)
    {
        activity = postDetailActivity;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        // which is not checked, so this listener must be set only on the confirm button.
        activity.dialPhone(phoneNumber);
    }
}
