/*
 * Lists interview invitations stored as PostData2 and keeps a selection keyed by each post's
 * interview_id. In edit mode each row shows a checkbox that reflects that selection. Checkbox
 * clicks update the selection and also set the activity's allSelected flag and its select-all
 * button label. Taps on a row's content area are passed to the ListView as item clicks. selectAll
 * and clearSelection change the selection and redraw.
 */
package com.oblalor.android.jobs.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.oblalor.android.jobs.R;
import com.oblalor.android.jobs.activity.InterviewInviteListActivity;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.lib.debug.BitmapUtil;
import com.oblalor.android.lib.ui.ContentListAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public final class InterviewInviteAdapter extends ContentListAdapter implements View.OnClickListener {
	private InterviewInviteListActivity activity;
	/**
	 * Maps an interview_id field value to its post. Two posts with the same id share one entry.
	 */
	private HashMap selectedItems = new HashMap();
	private boolean editable = false;

	public InterviewInviteAdapter(InterviewInviteListActivity activity) {
		super(activity, null);
		this.activity = activity;
	}

	@Override
	public final void addContents(List lst) {
		if (mContent == null) {
			mContent = new Vector();
		}
		mContent.addAll(lst);

		activity.allSelected = false;
		activity.bottomLeftButton.setText("全选");
		notifyDataSetChanged();
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View item = convertView;
		LayoutInflater inflater = mInflater;
		// Any non-null recycled view is reused. Click listeners are attached once, at inflation,
		// and they all go to this adapter.
		if (item == null) {
			item = inflater.inflate(R.layout.item_interview_invite, parent, false);

			InterviewInviteViewHolder holder = new InterviewInviteViewHolder(this);
			holder.titleText = (TextView) item.findViewById(R.id.title);
			holder.positionText = (TextView) item.findViewById(R.id.position);
			holder.timeText = (TextView) item.findViewById(R.id.time);
			holder.contentLayout = (LinearLayout) item.findViewById(R.id.invite_content_layout);
			holder.contentLayout.setOnClickListener(this);
			holder.msgText = (TextView) item.findViewById(R.id.msg);
			holder.newIcon = item.findViewById(R.id.new_icon);
			holder.checkBox = (CheckBox) item.findViewById(R.id.checkbox);
			holder.checkBox.setOnClickListener(this);

			holder.checkLayout = (LinearLayout) item.findViewById(R.id.check_layout);
			holder.bottomBlank = item.findViewById(R.id.bottom_blank_view);

			item.setTag(holder);
		}

		PostData2 postData = (PostData2) mContent.elementAt(position);

		InterviewInviteViewHolder holder = (InterviewInviteViewHolder) item.getTag();

		holder.titleText.setText(postData.getField("company_name"));
		holder.positionText.setText("职位：" + postData.getField("position"));
		holder.msgText.setText(postData.getField("content"));
		holder.timeText.setText(postData.getField("time_at"));

		// An unread marker shows when read_at parses to 0, with 0 passed to BitmapUtil.parseInt as
		// the second argument.
		int readAt = BitmapUtil.parseInt(postData.getField("read_at"), 0);
		holder.newIcon.setVisibility(readAt == 0 ? View.VISIBLE : View.INVISIBLE);
		holder.checkLayout.setVisibility(View.GONE);
		// The checkbox tag is refreshed on every bind so onClick always gets the post of the row
		// it now shows.
		holder.checkBox.setTag(postData);
		if (isEditable()) {
			holder.checkLayout.setVisibility(View.VISIBLE);
			// The checked state comes from the map, so it survives row recycling.
			holder.checkBox.setChecked(selectedItems.containsKey(postData.getField("interview_id")));
		} else {
			holder.checkLayout.setVisibility(View.GONE);
		}
		// Only the last row shows the blank spacer at the bottom.
		if (position == getCount() - 1) {
			holder.bottomBlank.setVisibility(View.VISIBLE);
		} else {
			holder.bottomBlank.setVisibility(View.GONE);
		}
		return item;
	}

	/**
	 * Adds every PostData2 row to the selection. It does not touch the activity's allSelected flag
	 * or button label.
	 */
	public final void selectAll() {
		int count = getCount();
		Object data;
		PostData2 postData;
		for (int i = 0; i < count; i++) {
			data = getItem(i);

			if (data instanceof PostData2) {
				postData = (PostData2) data;
				selectedItems.put(postData
						.getField("interview_id"),
						postData);
			}
		}

		notifyDataSetChanged();
	}

	public final void clearSelection() {
		selectedItems.clear();
		notifyDataSetChanged();
	}

	public final HashMap getSelectedItems() {
		return selectedItems;
	}

	@Override
	public final void onClick(View view) {
		// By the time onClick runs, the CheckBox has already toggled, so isChecked is the new
		// state. For example, with 3 rows and 2 selected, checking the third makes the map size 3,
		// equal to the count, and the label switches to cancel-all.
		if (view instanceof CheckBox) {
			CheckBox cb = (CheckBox) view;
			PostData2 postData2 = (PostData2) cb.getTag();

			if (cb.isChecked()) {
				selectedItems
						.put(postData2.getField("interview_id"), postData2);
				if (selectedItems.size() == getCount()) {
					activity.allSelected = true;
					activity.bottomLeftButton.setText("取消全选");
				}

			} else {
				selectedItems
						.remove(postData2
								.getField("interview_id"));
				activity.allSelected = false;
				activity.bottomLeftButton.setText("全选");
			}
		} else {
			// A tap on the message opens the invite, as a tap on the rest of its row does.
			ListView listView = (ListView) activity.findViewById(R.id.list_view);
			int position = listView.getPositionForView(view);
			listView.performItemClick(view, position, listView.getItemIdAtPosition(position));
		}
	}

	@Override
	public final void removeAll() {
		super.removeAll();
		selectedItems.clear();
	}

	@Override
	public final boolean isEditable() {
		return editable;
	}

	@Override
	public final void setEditable(boolean editable) {
		this.editable = editable;
	}
}
