/*
 * Dialog button handler that deletes the selected interview invites once the user confirms.
 */
package com.oblalor.android.jobs.activity;

import android.content.DialogInterface;

import java.util.HashMap;

/**
 * 确认删除
 */
final class InterviewInviteConfirmListener implements DialogInterface.OnClickListener
{
	InterviewInviteConfirmListener(InterviewInviteListActivity host, HashMap selected)
	{
		activity = host;
		selectedIds = selected;
	}

	final InterviewInviteListActivity activity;
	final HashMap selectedIds;

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// Only the keys of the selected map are used, as invite ids; its values are ignored here.
		InterviewInviteListActivity.deleteInvites(activity, (java.util.Set<String>) selectedIds.keySet());
	}
}
