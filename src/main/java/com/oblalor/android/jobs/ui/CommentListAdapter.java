/*
 * Shows one row per JobRecord comment. name is the user, value the time and dateText the body.
 * sortOrder picks the rating icon and label. The comma-separated extra field becomes a row of tag
 * labels in a FlowLayout. Rows are recycled through a CommentViewHolder kept as the view's tag.
 */
package com.oblalor.android.jobs.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblalor.android.jobs.R;
import com.oblalor.android.jobs.model.JobRecord;
import com.oblalor.android.lib.debug.DisplayUtil;
import com.oblalor.android.lib.ui.ContentListAdapter;
import com.oblalor.android.lib.ui.FlowLayout;

/**
 * 评论列表适配器
 * 
 */
public final class CommentListAdapter extends ContentListAdapter {
	public CommentListAdapter(Context context) {
		super(context);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;

		LayoutInflater mInflater = this.mInflater;

		// Any non-null recycled view is reused without an id check, so every row must come from
		// comment_item.
		if (view == null) {
			view = mInflater.inflate(R.layout.comment_item, parent, false);
			CommentViewHolder holder = new CommentViewHolder(this);
			holder.userName = (TextView) view.findViewById(R.id.user_name);
			holder.time = (TextView) view.findViewById(R.id.time);
			holder.commentImage = (ImageView) view.findViewById(R.id.comment_img);
			holder.ratingText = (TextView) view.findViewById(R.id.good_or_bad);
			holder.describeLayout = (FlowLayout) view.findViewById(R.id.comment_describe);
			holder.contentText = (TextView) view.findViewById(R.id.comment_content);

			view.setTag(holder);
		}

		// With no content the view is returned unbound.
		if (mContent != null && mContent.size() > 0) {
			CommentViewHolder holder = (CommentViewHolder) view.getTag();
			JobRecord commentListData = (JobRecord) mContent.get(position);
			holder.userName.setText(commentListData.name);
			holder.time.setText(commentListData.value);
			// Order 3 is a bad rating and 2 is neutral. Every other value, including 0 and 1,
			// falls to the good rating.
			if (commentListData.sortOrder == 3) {
				holder.commentImage.setBackgroundResource(R.drawable.chaping);
				holder.ratingText.setText("差评");
			} else if (commentListData.sortOrder == 2) {
				holder.commentImage.setBackgroundResource(R.drawable.zhongping);
				holder.ratingText.setText("中评");
			} else {
				holder.commentImage.setBackgroundResource(R.drawable.haoping);
				holder.ratingText.setText("好评");
			}
			holder.contentText.setText(commentListData.dateText);

			// For example, "a,,b," splits into "a", "" and "b": String.split drops trailing empty
			// strings, and the empty middle entry is skipped below. removeAllViews runs first so a
			// recycled row does not keep the tags of the previous comment.
			String[] describeTxt = commentListData.extra.split(",");
			holder.describeLayout.removeAllViews();
			for (int i = 0; i < describeTxt.length; i++) {
				if (!TextUtils.isEmpty(describeTxt[i])) {
					TextView tv = new TextView(mContext);
					tv.setBackgroundResource(R.drawable.comment_yellow_bg);
					tv.setTextColor(Color.WHITE);
					FlowLayout.LayoutParams l = new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					// Spacing is converted from 10 dip by DisplayUtil. The padding of 8 below is
					// passed straight to setPadding, which takes pixels.
					l.horizontalSpacing = DisplayUtil.dipToPx(10.0F);
					l.verticalSpacing = DisplayUtil.dipToPx(10.0F);
					tv.setLayoutParams(l);
					tv.setText(describeTxt[i]);
					tv.setPadding(8, 0, 8, 0);
					holder.describeLayout.addView(tv);
				}
			}
		}

		return view;
	}
}
