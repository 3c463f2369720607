/*
 * Toggles edit mode of the applied-jobs list, reached through the owning
 * MyWantedJobRecordListener.
 */
package com.oblalor.android.jobs.control;

import android.view.View;

import com.oblalor.android.StringIds;

/**
 * 帖子编辑切换监听器
 *  
 */
final class PostEditToggleListener implements View.OnClickListener {

	/**
	 * 所属控制器
	 */
	final MyWantedJobRecordListener owner;

	PostEditToggleListener(MyWantedJobRecordListener wantedJobRecordListener) {
		owner = wantedJobRecordListener;
	}

	@Override
	public final void onClick(View view) {
		// Leaving edit mode needs no check.
		if (owner.job.appliedJobsFragment.getAdapter().isEditable()) {
			owner.job.appliedJobsFragment.getAdapter().setEditable(false);
		} else {
			// Entering edit mode is refused with a toast when the adapter is empty, but toggleEdit
			// below still runs in every case.
			if (owner.job.appliedJobsFragment.getAdapter().isEmpty()) {
				owner.job.toast(owner.job.getString(StringIds.editEmptyTip));
			} else {
				owner.job.appliedJobsFragment.getAdapter().setEditable(true);
			}
		}

		owner.job.appliedJobsFragment.toggleEdit();
	}
}
