/*
 * Item click listener for a dialog's option list that maps the tapped row to a post option,
 * forwards it with its post to the category post list activity, then closes the dialog.
 */
package com.oblalor.android.control;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

import com.oblalor.android.data.post.PostData2;

final class CategoryItemClickListener implements AdapterView.OnItemClickListener {

	final CategoryPostListActivity activity;
	final String[] options;
	final PostData2 postItem;
	final Dialog dialog;

	CategoryItemClickListener(final CategoryPostListActivity activity,
			final String[] options, final PostData2 postItem, final Dialog dialog) {
		super();
		this.activity = activity;
		this.options = options;
		this.postItem = postItem;
		this.dialog = dialog;
	}

	@Override
	public final void onItemClick(final AdapterView parent, final View view,
			final int position, final long id) {
		// position indexes options directly, so the rows must appear in the same order as the
		// options array.
		String option = options[position];
		activity.onPostOptionSelected(option, postItem);
		// Dismissal comes after the option is handled, so the dialog closes for every tapped row.
		dialog.dismiss();
	}
}
