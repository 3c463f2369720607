/*
 * Keeps a growing Vector of ChatMessage entries for one conversation. Each row uses a single
 * layout holding both a peer bubble and an own bubble, and shows one while hiding the other.
 * addMessage appends a message and redraws, and setMessages replaces the whole list. getView
 * chooses the side, shows the time when updateTime is positive, and wires the retry icon of a
 * pending message to the listener given at construction.
 */
package com.oblalor.android.webim;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.LayoutIds;
import com.oblalor.android.ViewIds;
import com.oblalor.android.lib.ui.ContentListAdapter;
import com.oblalor.android.webim.model.ChatMessage;

import java.util.Vector;

/**
 * Messages of one conversation: the peer's on the left, one's own on the right; an own message
 * that failed to go out (pending) shows a retry button whose tag is the message.
 */
public final class ChatMessageAdapter extends ContentListAdapter {

	/**
	 * One listener is shared by all pending rows; it finds the message through the clicked view's
	 * tag.
	 */
	private final View.OnClickListener retryListener;

	public ChatMessageAdapter(final Context context, final View.OnClickListener retryListener) {
		// Starting with an empty Vector lets addMessage append without a null check.
		super(context, new Vector());
		this.retryListener = retryListener;
	}

	public void addMessage(final ChatMessage message) {
		mContent.add(message);
		notifyDataSetChanged();
	}

	public void addItem(final ChatMessage message) {
		addMessage(message);
	}

	public void setMessages(final Vector messages) {
		setContents(messages);
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(LayoutIds.im_message_item, parent, false);
		}
		ChatMessage message = (ChatMessage) mContent.elementAt(position);
		// A pending message always counts as one's own, so isSelf is consulted only for messages
		// that are not pending.
		boolean self = message.pending || message.isSelf(mContext);
		LinearLayout peerLayout = (LinearLayout) convertView.findViewById(ViewIds.peer_message_layout);
		LinearLayout selfLayout = (LinearLayout) convertView.findViewById(ViewIds.self_message_layout);
		TextView timeText = (TextView) convertView.findViewById(ViewIds.message_time);
		ImageView retry = (ImageView) convertView.findViewById(ViewIds.message_retry);
		if (message.updateTime > 0) {
			// updateTime is in seconds, which is the unit formatTime expects.
			timeText.setText(ImLoginIdProvider.formatTime(message.updateTime));
			timeText.setVisibility(View.VISIBLE);
		} else {
			timeText.setVisibility(View.GONE);
		}
		if (self) {
			peerLayout.setVisibility(View.GONE);
			selfLayout.setVisibility(View.VISIBLE);
			((TextView) convertView.findViewById(ViewIds.self_message_text)).setText(message.content);
			if (message.pending) {
				retry.setVisibility(View.VISIBLE);
				retry.setTag(message);
				retry.setOnClickListener(retryListener);
			} else {
				retry.setVisibility(View.GONE);
				// Clearing the tag keeps a recycled row from pointing at an earlier message.
				retry.setTag(null);
			}
		} else {
			selfLayout.setVisibility(View.GONE);
			peerLayout.setVisibility(View.VISIBLE);
			((TextView) convertView.findViewById(ViewIds.peer_message_text)).setText(message.content);
		}
		return convertView;
	}
}
