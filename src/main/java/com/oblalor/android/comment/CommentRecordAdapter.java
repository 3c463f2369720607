/*
 * Binds a user's comment records to list rows for CommentRecordActivity. Each row shows a title
 * chosen by the kind passed in, a grade label tinted by grade, the detail and company, the contact
 * name and the time. Kind 2 rows can show an action button whose listener opens the comment screen
 * for that post. Rows of any other kind never show it.
 */
package com.oblalor.android.comment;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.oblalor.android.ColorIds;
import com.oblalor.android.GJApplication;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.ViewIds;
import com.oblalor.android.lib.ui.ContentListAdapter;

import java.util.Vector;

/**
 * 我的记录adapter
 */
public final class CommentRecordAdapter extends ContentListAdapter {
	/** 类型 */
	private int commentKind = 2;
	/** 评论activity */
	CommentRecordActivity activity;

	public CommentRecordAdapter(final Context context,
			final Vector content, final int aCommentKind) {
		super(context, content);
		// The context must be a CommentRecordActivity, or this cast throws ClassCastException. The
		// action button's listener reaches the activity through this field.
		activity = (CommentRecordActivity) context;
		commentKind = aCommentKind;
	}

	@Override
	public View getView(final int position, final View convertView,
			final ViewGroup parent) {
		View view = convertView;
		CommentRecordHolder holder;
		if (view == null) {
			view = mInflater.inflate(LayoutIds.commentRecordItem, parent, false);
			holder = new CommentRecordHolder(this);
			holder.titleView = (TextView) view.findViewById(ViewIds.commentType);
			holder.gradeView = (TextView) view.findViewById(ViewIds.grade);
			holder.actionButton = (Button) view.findViewById(ViewIds.commentButton);
			holder.detailView = (TextView) view.findViewById(ViewIds.detail);
			holder.companyView = (TextView) view.findViewById(ViewIds.company);
			holder.userNameView = (TextView) view.findViewById(ViewIds.contactName);
			holder.commentTimeView = (TextView) view.findViewById(ViewIds.recordTime);
			view.setTag(holder);
		} else {
			holder = (CommentRecordHolder) view.getTag();
		}
		CommentPost post = (CommentPost) mContent.get(position);
		// 评论类型
		String fuckThis = commentKind == 2 ? "通话评价"
				: "服务评价";
		holder.titleView.setText(fuckThis);
		// 评论等级
		String grade = post.commentGrade == 3 ? "差评"
				: post.commentGrade == 2 ? "中评" : "好评";
		ColorStateList color = post.commentGrade == 3 ? GJApplication
				.getInstance().getResources().getColorStateList(ColorIds.gradeBad)
				: post.commentGrade == 2 ? GJApplication.getInstance()
						.getResources().getColorStateList(ColorIds.gradeMedium)
						: GJApplication.getInstance().getResources()
								.getColorStateList(ColorIds.gradeGood);
		holder.gradeView.setText(grade);
		holder.gradeView.setTextColor(color);
		// Visibility is set on every path, so a recycled row never keeps a button from its
		// previous post. A new listener is attached on each bind, so the click always carries the
		// post and position now shown.
		boolean phone = commentKind == 2;
		if (!phone) {
			holder.actionButton.setVisibility(View.GONE);
		} else {
			if (post.serviceCommentFlag == 1) {
				holder.actionButton.setVisibility(View.GONE);
			} else {
				holder.actionButton.setVisibility(View.VISIBLE);
				holder.actionButton.setOnClickListener(new CommentActionListener(this, post, position));
			}
		}

		// For owner type 201, the company name takes the detail line and the company line is
		// hidden. Other types show the title as the detail with the company below. Both branches
		// set visibility, because recycled rows may come from the other layout.
		if (post.ownerType == 201) {
			holder.companyView.setVisibility(View.GONE);
			holder.detailView.setText(post.companyName);
		}else{
			holder.companyView.setVisibility(View.VISIBLE);
			holder.detailView.setText(post.title);
			holder.companyView.setText(post.companyName);
		}
		holder.userNameView.setText(post.userName);
		holder.commentTimeView.setText(post.commentAt);
		return view;
	}

}
