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

	/**
	 * Turning editing off always succeeds; turning it on is refused with a tip while the editor is
	 * empty.
	 */
	@Override
	public final void onClick(View view) {
		if (owner.job.editorView.getEditor().isEditable()) {
			owner.job.editorView.getEditor().setEditable(false);
		} else {
			if (owner.job.editorView.getEditor().isEmpty()) {
				owner.job.toast(owner.job.getString(StringIds.editEmptyTip));
			} else {
				owner.job.editorView.getEditor().setEditable(true);
			}
		}

		// Refreshes after every branch, including the refused one.
		owner.job.editorView.refreshEditor();
	}
}
