/*
 * Renders GoodCompanyActivity's list of LifeInfoPost entries. Row views are reused through a
 * ViewHolder stored as the view's tag. Each row shows the person and title, then either the phone
 * number (listType 102) or a good/medium/bad tally from the item's commentPost, falling back to
 * all zeros when there is none. The call button is enabled and given a CommentItemClickListener
 * only when the item has a phone.
 */
package com.oblalor.android.lifeservice;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.LayoutIds;
import com.oblalor.android.ViewIds;
import com.oblalor.android.lib.ui.ContentListAdapter;

import java.util.Vector;

public final class CommentListAdapter extends ContentListAdapter {
	GoodCompanyActivity activity;

	public CommentListAdapter(Context context, Vector contents) {
		super(context, contents);

		// The context must be a GoodCompanyActivity, or this cast throws; click listeners reach
		// the activity through this field.
		activity = ((GoodCompanyActivity) context);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View localViewGroup = convertView;
		// A holder is built only when inflating; recycled rows already carry theirs as the tag.
		if (convertView == null) {
			localViewGroup = this.mInflater.inflate(LayoutIds.Q, parent, false);
			ViewHolder localViewHolder = new ViewHolder(this, (byte) 0);
			localViewHolder.container = (LinearLayout) localViewGroup
					.findViewById(ViewIds.rQ);

			localViewHolder.titleView = ((TextView) localViewGroup
					.findViewById(ViewIds.gk));
			localViewHolder.commentView = ((TextView) localViewGroup
					.findViewById(ViewIds.lW));

			localViewHolder.actionButton = ((ImageView) localViewGroup
					.findViewById(ViewIds.hL));
			localViewHolder.detailView = (LinearLayout) localViewGroup
					.findViewById(ViewIds.tS);

			localViewGroup.setTag(localViewHolder);
		}
		ViewHolder viewHolder = (ViewHolder) localViewGroup.getTag();
		LifeInfoPost info = (LifeInfoPost) this.mContent.get(position);

		String content = info.title;
		// With an empty person only the title shows; otherwise the two are joined by four spaces.
		if (!TextUtils.isEmpty(info.person))
			content = info.person + "    " + info.title;
		viewHolder.titleView.setText(content);

		if (info.listType == 102) {
			viewHolder.commentView.setText(info.phone);
		} else if (info.commentPost != null) {
			viewHolder.commentView.setText("评价：  优" + info.commentPost.good
					+ "  中" + info.commentPost.secondary + "  差"
					+ info.commentPost.bad);
		} else {
			viewHolder.commentView.setText("评价：  优0  中0  差0");
		}
	    // A recycled row can keep an older listener, but the disabled button does not fire it.
	    if (TextUtils.isEmpty(info.phone)) {
			viewHolder.actionButton.setEnabled(false);
	    } else {
	    	viewHolder.actionButton.setEnabled(true);
	    	viewHolder.actionButton.setOnClickListener(
	    			new CommentItemClickListener(this, info));
	    }
		return localViewGroup;
	}
	
}
