/*
 * Runs a confirmed delete: when the user accepts the dialog that ResumeHandler opens for a row, it
 * shows a progress dialog and asks the fragment to delete that position.
 */
package com.oblalor.android.jobs.detail;

import android.content.DialogInterface;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {
	final ResumeHandler owner;

	final int position;

	DeleteConfirmListener(ResumeHandler handler, int position) {
		this.owner = handler;
		this.position = position;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.owner.owner.activity.showProgressDialog("提交中……", true);
		this.owner.owner.deleteResume(this.position);
	}
}
