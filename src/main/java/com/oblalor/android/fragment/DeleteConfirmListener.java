/*
 * Runs when the user confirms the delete dialog that ResultMessageHandler opens for message 260:
 * shows a progress dialog, then asks ServiceShopFragment to delete the stored position.
 */
package com.oblalor.android.fragment;

import android.content.DialogInterface;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {

	final ResultMessageHandler owner;

	/**
	 * List position taken from that message's arg1.
	 */
	final int position;

	DeleteConfirmListener(ResultMessageHandler owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {

        owner.owner.activity.showProgressDialog("提交中……",true);
		ServiceShopFragment.deletePost(owner.owner, position);
	}
}
