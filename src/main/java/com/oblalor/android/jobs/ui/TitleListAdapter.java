/*
 * Builds rows for a list whose elements may be CommentDraft objects, filling the title from the
 * draft text and marking the first row's icon selected.
 */
package com.oblalor.android.jobs.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblalor.android.LayoutIds;
import com.oblalor.android.ViewIds;
import com.oblalor.android.jobs.control.CommentDraft;
import com.oblalor.android.lib.ui.ContentListAdapter;

/**
 * Adapter that shows CommentDraft titles; rows without a draft or without text keep the given
 * convertView, or get a new row when it is null.
 */
public final class TitleListAdapter extends ContentListAdapter {

	public TitleListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommentDraft item = null;
		if (mContent != null) {
			Object element = mContent.elementAt(position);
			if (element != null && element instanceof CommentDraft) {
				item = (CommentDraft) element;
			}
		}

		boolean hasText = item != null && item.text != null;
		// A recycled view is kept when the row has no text, or when its own id equals
		// ViewIds.item_icon; otherwise a new comment_title_list_item row is inflated with a fresh
		// holder as its tag.
		if (convertView == null || (hasText && convertView.getId() != ViewIds.item_icon)) {
			convertView = mInflater.inflate(LayoutIds.comment_title_list_item, null);
			TitleListViewHolder holder = new TitleListViewHolder(this);
			holder.icon = (ImageView) convertView.findViewById(ViewIds.item_icon);
			holder.title = (TextView) convertView.findViewById(ViewIds.item_title);
			convertView.setTag(holder);
		}

		if (hasText) {
			TitleListViewHolder holder = (TitleListViewHolder) convertView.getTag();
			if (position == 0) {
				// Only position 0 sets the icon selected; no other position changes that state.
				holder.icon.setSelected(true);
			}
			holder.title.setText(item.text);
		}

		return convertView;
	}
}
