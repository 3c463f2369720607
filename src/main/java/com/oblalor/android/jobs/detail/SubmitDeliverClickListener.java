/*
 * Submit handler for the resume picker. It closes both its own dialog and the fragment's dialog,
 * then sends the resume at the fragment's selected push index for the job through sendPushComment.
 */
package com.oblalor.android.jobs.detail;

import android.view.View;

import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.jobs.model.ResumeItem;
import com.oblalor.android.ui.NonCancelableDialog;

import java.util.Vector;

final class SubmitDeliverClickListener implements View.OnClickListener {
	final NonCancelableDialog dialog;
	final Vector items;
	final PostData2 job;
	final ChanceFragment owner;

	SubmitDeliverClickListener(ChanceFragment fragment,
			NonCancelableDialog dialogArg, Vector itemsArg, PostData2 jobArg) {
		owner = fragment;
		dialog = dialogArg;
		items = itemsArg;
		job = jobArg;
	}

	@Override
	public final void onClick(View view) {
		dialog.dismiss();
		owner.dialog.dismiss();
		// An index past the list, such as 3 with two resumes, shows the failure toast instead of
		// sending; a null entry sends nothing.
		if (owner.selectedPushIndex < items.size()) {
			ResumeItem resume = (ResumeItem) items.get(owner.selectedPushIndex);
			if (resume != null) {
				ChanceFragment.sendPushComment(owner, resume, job);
			}
		} else {
			owner.mainActivity.toast("投递失败");
		}
	}
}
