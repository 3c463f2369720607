/*
 * Dialog button handler that calls ChanceFragment.dialPhone with the name and job fixed at
 * construction. The button that was pressed does not change what gets dialed.
 */
package com.oblalor.android.jobs.detail;

import android.content.DialogInterface;

import com.oblalor.android.data.post.PostData2;

final class DialogItemClickListener implements DialogInterface.OnClickListener {
	final PostData2 job;
	final String name;
	final ChanceFragment owner;

	DialogItemClickListener(ChanceFragment fragment, String nameArg,
			PostData2 jobArg) {
		owner = fragment;
		name = nameArg;
		job = jobArg;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		ChanceFragment.dialPhone(owner, name, job);
	}
}
