/*
 * Restores activity.loading to true when the ownerType-201 detail dialog is cancelled, undoing the
 * false set by RecordItemClickListener before its request.
 */
package com.oblalor.android.comment;

import android.content.DialogInterface;

final class RecordDetailCancelListener implements DialogInterface.OnCancelListener {
	final RecordItemClickListener itemClickListener;

	RecordDetailCancelListener(RecordItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		itemClickListener.fragment.activity.loading = true;
	}
}
