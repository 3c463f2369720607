/*
 * Shows one row per CompanyComment that has a name. The row holds the comment text and an
 * ImageView whose selected state follows comment.selected. Rows are cached through a
 * CompanyCommentViewHolder tag, and clicks are left to the list's owner.
 */
package com.oblalor.android.jobs.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblalor.android.jobs.R;
import com.oblalor.android.jobs.activity.CompanyComment;
import com.oblalor.android.lib.ui.ContentListAdapter;

/**
 * Shows selectable comment texts, where the checkbox state mirrors comment.selected.
 */
public final class CompanyCommentAdapter extends ContentListAdapter {
	public CompanyCommentAdapter(Context context) {
		super(context);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View item = convertView;

		CompanyComment comment = null;

		if (mContent != null) {
			final Object data = mContent.elementAt(position);

			if (data != null && data instanceof CompanyComment) {
				comment = (CompanyComment) data;
			}
		}

		// A null element, a non-CompanyComment element or a comment without a name returns the
		// recycled view unchanged, and that view may be null.
		if (comment != null && comment.name != null) {
			LayoutInflater mInflater = this.mInflater;
			// The row is inflated with a null parent, so it is reused only when the recycled
			// view's id matches that root id.
			if (item == null || item.getId() != R.id.company_comment_checkbox) {
				item = mInflater.inflate(R.layout.jobs_item_comment_content_checkbox, null);
				CompanyCommentViewHolder holder = new CompanyCommentViewHolder(this);
				holder.checkBox = (ImageView) item.findViewById(R.id.company_comment_checkbox);
				holder.contentText = (TextView) item.findViewById(R.id.company_comment_content);

				item.setTag(holder);
			}

			CompanyCommentViewHolder holder = (CompanyCommentViewHolder) item.getTag();
			// The selected state is set in both branches so a recycled row never keeps another
			// comment's state.
			if (comment.selected) {
				holder.checkBox.setSelected(true);
			} else {
				holder.checkBox.setSelected(false);
			}
			holder.contentText.setText(comment.name);
		}

		return item;
	}
}
