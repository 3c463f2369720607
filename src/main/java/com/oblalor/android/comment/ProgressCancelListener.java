/*
 * When the user cancels the loading dialog opened by a record-row tap, it sets the activity's
 * loading flag back to true, undoing the false set just before the detail request.
 */
package com.oblalor.android.comment;

import android.content.DialogInterface;

/**
 * 进度条取消监听器
 */
final class ProgressCancelListener implements DialogInterface.OnCancelListener {
	/** item点击监听器 */
	final CommentItemClickListener itemClick;

	/**
	 *
	 * @param itemClick
	 *            监听器
	 */
	ProgressCancelListener(final CommentItemClickListener itemClick) {
		this.itemClick = itemClick;
	}

	@Override
	public void onCancel(final DialogInterface dialog) {
		itemClick.fragment.activity.loading = true;
	}
}
