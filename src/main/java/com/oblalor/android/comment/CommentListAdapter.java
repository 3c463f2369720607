/*
 * Binds CommentPost entries from the content vector to comment list rows. Each row shows the user
 * name, comment type text, content, time and a grade icon. A row is inflated only when no recycled
 * view is passed in. The holder in the view's tag carries its child views.
 */
package com.oblalor.android.comment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblalor.android.DrawableIds;
import com.oblalor.android.GJApplication;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.ViewIds;
import com.oblalor.android.lib.ui.ContentListAdapter;

import java.util.Vector;

/**
 * 评价adapter
 */
public final class CommentListAdapter extends ContentListAdapter {
	/**
	 * 评价类型
	 */
	private int type;

	public CommentListAdapter(final Context context, final Vector content,
			final int aType) {
		super(context, content);
		type = aType;
	}

	@Override
	public View getView(final int position, final View convertView,
			final ViewGroup parent) {
		View view = convertView;
		CommentItemHolder holder;
		// The row is inflated without attaching it to the parent, because the list view attaches
		// the returned view itself. Recycled rows reuse the holder stored in their tag.
		if (view == null) {
			view = mInflater.inflate(LayoutIds.commentListItem, parent, false);
			holder = new CommentItemHolder(this);
			holder.nameView = (TextView) view.findViewById(ViewIds.nickname);
			holder.typeView = (TextView) view.findViewById(ViewIds.commentType);
			holder.contentView = (TextView) view.findViewById(ViewIds.content);
			holder.timeView = (TextView) view.findViewById(ViewIds.commentAt);
			holder.gradeIcon = (ImageView) view.findViewById(ViewIds.grade);
			view.setTag(holder);
		} else {
			holder = (CommentItemHolder) view.getTag();
		}
		// All five views are set on every call, so a recycled row never keeps text or an icon from
		// the post it showed before.
		CommentPost post = (CommentPost) mContent.get(position);
		holder.nameView.setText(post.userName);
		holder.typeView.setText(post.commentTypeText);
		holder.contentView.setText(post.content);
		holder.timeView.setText(post.commentAt);
		// Grade 2 shows the medium icon and 3 the bad icon. Any other value, including the default
		// -1 or the fallback 1 from parsing, shows the good icon.
		switch (post.commentGrade) {
		case 2:
			holder.gradeIcon.setImageDrawable(GJApplication.getInstance()
					.getResources().getDrawable(DrawableIds.gradeMedium));
			break;
		case 3:
			holder.gradeIcon.setImageDrawable(GJApplication.getInstance()
					.getResources().getDrawable(DrawableIds.gradeBad));
			break;
		default:
			holder.gradeIcon.setImageDrawable(GJApplication.getInstance()
					.getResources().getDrawable(DrawableIds.gradeGood));
		}
		return view;
	}

}
