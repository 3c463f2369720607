/*
 * Dialog button listener for the category post list that forwards a post option, together with the
 * post it concerns, to the activity's onPostOptionSelected.
 */
package com.oblalor.android.control;

import android.content.DialogInterface;

import com.oblalor.android.data.post.PostData2;

final class CategoryDialogClickListener implements DialogInterface.OnClickListener {
	final CategoryPostListActivity activity;
	final String[] options;
	final PostData2 postItem;

	CategoryDialogClickListener(final CategoryPostListActivity activity,
	        final String[] options, final PostData2 postItem) {
		super();
		this.activity = activity;
		this.options = options;
		this.postItem = postItem;
	}

	/**
	 * The which argument is ignored, and options must hold at least one entry or the lookup throws
	 * ArrayIndexOutOfBoundsException.
	 */
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		// the dialog button always applies the first option
		activity.onPostOptionSelected(options[0], postItem);
	}
}
