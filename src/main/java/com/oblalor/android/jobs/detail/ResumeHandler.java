/*
 * Carries out the resume list's actions on the handler's thread, driven by messages posted to the
 * fragment's handler. Each what code maps to one fragment call. arg1 carries the row position and,
 * for a status change, arg2 carries the new status. Messages that arrive while the activity is
 * finishing are dropped.
 */
package com.oblalor.android.jobs.detail;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.oblalor.android.jobs.model.ResumeItem;

final class ResumeHandler extends Handler {
	final MyResumeFragment owner;

	ResumeHandler(MyResumeFragment fragment) {
		this.owner = fragment;
	}

	// 16: redraw list, 22: change status, 23: edit, 24: confirm delete, 25: reload, 32: flip local status and redraw
	@Override
	public final void handleMessage(Message message) {
		int what = message.what;
		if (this.owner.activity.isFinishing()) {
			return;
		}
		switch (what) {
		case 16:
			this.owner.showResumes();
			// showResumes hides largeProgress only for a non-empty list, so it is hidden here for
			// every case.
			this.owner.largeProgress.setVisibility(View.GONE);
			break;
		case 22:
			this.owner.activity.showProgressDialog("提交中……", true);
			this.owner.toggleResumeStatus(message.arg1, message.arg2);
			break;
		case 23:
			this.owner.activity.showProgressDialog("提交中……", true);
			this.owner.editResume(message.arg1);
			break;
		case 24: {
			int position = message.arg1;
			// Deletion waits for the confirm dialog; DeleteConfirmListener keeps this handler to
			// reach the fragment.
			this.owner.activity.showConfirmDialog("确认删除此信息？", new DeleteConfirmListener(this, position));
			break;
		}
		case 25:
			this.owner.loadResumes(true);
			break;
		case 32: {
			// Case 32 swaps local status 1 and 2, other values stay unchanged; then the list is
			// redrawn.
			ResumeItem item = (ResumeItem) this.owner.resumes.elementAt(message.arg1);
			if (item != null) {
				int status = item.status;
				if (status == 1) {
					item.status = 2;
				} else if (status == 2) {
					item.status = 1;
				}
			}
			this.owner.showResumes();
			break;
		}
		default:
			break;
		}
	}
}
