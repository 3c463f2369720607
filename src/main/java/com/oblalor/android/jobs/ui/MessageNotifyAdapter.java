/*
 * Lists ChatMessage notifications with an unread marker, formatted time and content, plus a
 * checkbox per row in edit mode. Checked messages are kept in selectedItems keyed by message id;
 * selectAll, clearSelection and checkbox clicks change that map, and clicks also update the
 * SystemMessageFragment's allSelected flag and select-all button label. setEditable redraws the
 * list so rows show or hide their check layout.
 */
package com.oblalor.android.jobs.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.jobs.R;
import com.oblalor.android.jobs.activity.MessageNotifyActivity;
import com.oblalor.android.jobs.detail.SystemMessageFragment;
import com.oblalor.android.lib.ui.ContentListAdapter;
import com.oblalor.android.webim.ImLoginIdProvider;
import com.oblalor.android.webim.model.ChatMessage;

import java.util.HashMap;

public final class MessageNotifyAdapter extends ContentListAdapter implements View.OnClickListener {

	private MessageNotifyActivity activity;
	public HashMap<Long, ChatMessage> selectedItems = new HashMap<Long, ChatMessage>();
	private SystemMessageFragment selectAllHelper;

	public MessageNotifyAdapter(MessageNotifyActivity activity, SystemMessageFragment selectAllHelper) {
		super(activity, null);
		this.activity = activity;
		this.selectAllHelper = selectAllHelper;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MessageNotifyViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_message_notify, parent, false);
			holder = new MessageNotifyViewHolder(this);
			holder.newIcon = (ImageView) convertView.findViewById(R.id.new_icon);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.message = (TextView) convertView.findViewById(R.id.msg);
			holder.checkLayout = (LinearLayout) convertView.findViewById(R.id.check_layout);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
			// The listener is attached once per inflated row; the message it acts on comes from
			// the checkbox tag set again on every bind.
			holder.checkBox.setOnClickListener(this);
			holder.bottomBlankView = convertView.findViewById(R.id.bottom_blank_view);
			convertView.setTag(holder);
		}

		ChatMessage msg = (ChatMessage) mContent.elementAt(position);
		holder = (MessageNotifyViewHolder) convertView.getTag();
		holder.newIcon.setVisibility(!msg.read ? View.VISIBLE : View.INVISIBLE);
		holder.time.setText(ImLoginIdProvider.formatTime(msg.updateTime));
		holder.message.setText(msg.content);

		holder.checkBox.setTag(msg);
		if (isEditable()) {
			holder.checkLayout.setVisibility(View.VISIBLE);
			// Check state is reapplied from the map on each bind because a recycled checkbox keeps
			// the state of the message it showed before.
			holder.checkBox.setChecked(selectedItems.containsKey(msg.id));
		} else {
			holder.checkLayout.setVisibility(View.GONE);
		}

		// Only the last row shows the bottom blank view.
		if (position == getCount() - 1) {
			holder.bottomBlankView.setVisibility(View.VISIBLE);
		} else {
			holder.bottomBlankView.setVisibility(View.GONE);
		}

		return convertView;
	}

	@Override
	public void setEditable(boolean editable) {
		mIsEditable = editable;
		notifyDataSetChanged();
	}

	@Override
	public boolean isEditable() {
		return mIsEditable;
	}

	public void selectAll() {
		for (int i = 0; i < getCount(); i++) {
			Object item = getItem(i);
			// Non-ChatMessage items are skipped; this does not touch the helper's allSelected flag
			// or button text.
			if (item instanceof ChatMessage) {
				selectedItems.put(((ChatMessage) item).id, (ChatMessage) item);
			}
		}
		notifyDataSetChanged();
	}

	public void clearSelection() {
		selectedItems.clear();
		notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		if (v instanceof CheckBox) {
			CheckBox cb = (CheckBox) v;
			ChatMessage msg = (ChatMessage) cb.getTag();
			if (cb.isChecked()) {
				selectedItems.put(msg.id, msg);
				// All rows count as selected when the map size equals the row count, e.g. after
				// checking the third of three messages; messages sharing an id count once, so the
				// sizes then never match.
				if (selectedItems.size() == getCount()) {
					selectAllHelper.allSelected = true;
					selectAllHelper.selectAllButton.setText("取消全选");
				}
			} else {
				selectedItems.remove(msg.id);
				// Unchecking any one message always clears the all-selected state.
				selectAllHelper.allSelected = false;
				selectAllHelper.selectAllButton.setText("全选");
			}
		}
	}
}
