/*
 * Acts on a dialog confirmation for one list position: it shows a cancelable "提交中……" progress
 * dialog on the fragment's activity, then asks WantedJobsFragment.deleteResume to act on that
 * position.
 */
package com.oblalor.android.jobs.detail;

import android.content.DialogInterface;

/**
 * 提交简历的列表项索引操作
 */
final class ConfirmClickListener implements DialogInterface.OnClickListener {

    ConfirmClickListener(
            final FragmentMessageHandler owner,
            final int position
    ) {
        this.owner = owner;
        this.position = position;
    }

    private final FragmentMessageHandler owner;

    /**
     * Fixed when the dialog is built, so the action targets the row that was chosen at that time.
     */
    private final int position;

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        /**
         * 显示处理进度
         */
        owner.fragment.wantedJobActivity.showProgressDialog(
                "提交中……",
                true
        );

        WantedJobsFragment.deleteResume(
                owner.fragment,
                position
        );
    }
}
