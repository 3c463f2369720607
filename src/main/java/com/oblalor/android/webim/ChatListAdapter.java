/*
 * Renders the conversation list. Each ChatData in the inherited mContent vector becomes a row with
 * a title, unread badge, online icon, last message preview and time, and a post category line.
 * updateContents replaces the rows, removeMessage drops one row by session id, and setEditMode
 * toggles the per-row delete area; each of these calls notifyDataSetChanged so the list redraws.
 * In edit mode the delete area carries the row's ChatData as its tag, so the listener passed to
 * the constructor can tell which conversation to remove.
 */
package com.oblalor.android.webim;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.ColorIds;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.ViewIds;
import com.oblalor.android.data.model2.FilterNode;
import com.oblalor.android.data.status.StatusManager;
import com.oblalor.android.lib.debug.BitmapUtil;
import com.oblalor.android.lib.ui.ContentListAdapter;
import com.oblalor.android.webim.model.ChatData;

import java.util.Iterator;
import java.util.Vector;

/**
 * 会话列表Adapter
 */
public final class ChatListAdapter extends ContentListAdapter {

	/**
	 * 删除按钮点击事件
	 */
	private View.OnClickListener deleteClickListener;

	/**
	 * 是否处于编辑模式
	 */
	private boolean editMode = false;

	/**
	 * 会话列表Adapter构造函数
	 * 
	 * @param context
	 * @param deleteClickListener
	 */
	public ChatListAdapter(final Context context,
			final View.OnClickListener deleteClickListener) {
		super(context);

		this.deleteClickListener = deleteClickListener;
	}

	/**
	 * 更新显示内容
	 * 
	 * @param talks
	 */
	public void updateContents(final Vector<ChatData> talks) {
		// A null or empty update keeps the current rows rather than clearing them.
		if (talks == null || talks.isEmpty()) {
			return;
		}

		setContents(talks);

		this.notifyDataSetChanged();
	}

	/**
	 * 删除消息
	 * 
	 * @param talkId
	 */
	public void removeMessage(final String talkId) {
		int count = mContent.size();

		// Only the first row whose session id matches is removed. The loop breaks right after the
		// removal, so the shrunken vector is never indexed past its new end with the stale count.
		for (int i = 0; i < count; i++) {
			Object item = mContent.elementAt(i);
			if (item instanceof ChatData) {
				ChatData talk = (ChatData) item;
				String id = talk.getSessionId(mContext);

				if (id != null && id.equals(talkId)) {
					mContent.remove(talk);
					break;
				}
			}
		}

		this.notifyDataSetChanged();
	}

	/**
	 * 获取View
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = this.mInflater;

		// Items that are not ChatData get convertView back unchanged, which may be null.
		Object item = mContent.elementAt(position);
		if (item instanceof ChatData) {
			// 刷新视图
			View view = convertView;
			// A recycled view is reused only when its id marks it as a chat list row. Otherwise a
			// fresh row is inflated and its child views are cached in a ViewHolder tag, so later
			// binds skip findViewById.
			if (convertView == null || convertView.getId() != ViewIds.chatListItem) {
				view = inflater.inflate(LayoutIds.chatListItem, parent, false);

				ViewHolder holder = new ViewHolder(this);
				holder.icon = (ImageView) view
						.findViewById(ViewIds.onlineIcon);
				holder.title = (TextView) view
						.findViewById(ViewIds.title);
				holder.description = (TextView) view
						.findViewById(ViewIds.description);
				holder.price = (TextView) view
						.findViewById(ViewIds.time);
				holder.actionLayout = (LinearLayout) view
						.findViewById(ViewIds.actionLayout);
				holder.detail = (TextView) view.findViewById(ViewIds.detail);
				holder.badge = (TextView) view.findViewById(ViewIds.badge);
				view.setTag(holder);
			}

			ViewHolder holder = (ViewHolder) view.getTag();

			ChatData talk = (ChatData) mContent.elementAt(position);

			holder.title.setText(talk.title);

			// 显示未读消息数
			if (talk.talk != null && talk.newCount > 0) {
				int count = talk.newCount;
				String sUnreadCount;
				if (count > 50) {
					sUnreadCount = "50+";
				} else {
					sUnreadCount = count + "";
				}

				holder.badge.setText(sUnreadCount);
				holder.badge.setVisibility(View.VISIBLE);
				holder.price.setTextColor(mContext.getResources()
						.getColorStateList(ColorIds.highlightText));
				holder.description.setTextColor(mContext
						.getResources().getColor(ColorIds.primaryText));
			} else {
				holder.badge.setVisibility(View.INVISIBLE);

				holder.price.setTextColor(mContext.getResources()
						.getColorStateList(ColorIds.primaryText));
				holder.description.setTextColor(mContext
						.getResources().getColor(ColorIds.secondaryText));
			}

			// 显示会话前的icon
			String senderId = talk.getPeerId(mContext);
			// Peer id "0" marks system conversations. These never show the online icon, and below
			// they get a fixed title and detail text instead of a post category.
			if ("0".equals(senderId)) {
				holder.icon.setVisibility(View.GONE);
			} else {
				if (StatusManager.isOnline(senderId)) {
					holder.icon.setVisibility(View.VISIBLE);
				} else {
					holder.icon.setVisibility(View.GONE);
				}
			}

			if (talk.lastMessage != null) {
				holder.description.setText(talk.lastMessage.content);
			} else {
				holder.description.setText("");
			}

			if ("0".equals(senderId)) {
				holder.title.setText("示例平台");
				holder.detail.setText("示例平台系统消息");
			} else if (talk.post != null) {
				String path = talk.post.id;

				String category = getCategoryText(mContext, path);
				if (!TextUtils.isEmpty(category)) {
					category = category + " - " + talk.post.title;
					holder.detail.setText(category);
				} else {
					holder.detail.setText(talk.post.title);
				}

			} else {
				holder.detail.setText("");
			}

			if (talk.lastMessage != null) {
				holder.price.setText(ImLoginIdProvider.formatTime(talk.lastMessage.updateTime));
			} else {
				holder.price.setText("");
			}

			// 设置操作按钮
			if (!editMode) {
				holder.actionLayout.setVisibility(View.GONE);
			} else {
				holder.actionLayout.setVisibility(View.VISIBLE);
				holder.actionLayout.setOnClickListener(deleteClickListener);
				holder.actionLayout.setTag(talk);
			}

			return view;
		} else {
			return convertView;
		}

	}

	public void setEditMode(boolean value) {
		editMode = value;
		this.notifyDataSetChanged();
	}

	public boolean isEditMode() {
		return editMode;
	}

	/**
	 * 获取当前分类的文字描述
	 * 
	 * @param context
	 * @param path
	 * @return
	 */
	private static String getCategoryText(final Context context,
			final String path) {
		// Splits the path on underscores, taking the third part as the category index and the
		// second as the sub-category id, each parsed by BitmapUtil.parseInt with 0 passed as the
		// default. For example, "x_12_3" gives cate 3 and pcate 12.
		if (!TextUtils.isEmpty(path)) {
			String[] values = path.split("_");

			String cateId = values[2];
			String parentCateId = values[1];

			int cate = BitmapUtil.parseInt(cateId, 0);
			int pcate = BitmapUtil.parseInt(parentCateId, 0);
			Vector<FilterNode> allCate = AppDataUtil.getCategories();
			if (allCate != null) {
				// Category index 6 is looked up as index 7, with the sub-category id raised by
				// 100. For example, cate 6 with pcate 12 searches category 7 for cid 112.
				if (cate == 6) {
					cate = 7;
					pcate = pcate + 100;
				}

				// Only the first top-level node with the matching index is searched. If none of
				// its children has the cid, an empty string is returned without trying later
				// nodes.
				Iterator<FilterNode> iter = allCate.iterator();
				while (iter.hasNext()) {
					FilterNode node = iter.next();
					if (node.getCategoryIndex() == cate) {
						Iterator<FilterNode> subIter = node.getSubItems()
								.iterator();

						while (subIter.hasNext()) {
							FilterNode subNode = subIter.next();

							if (subNode.getCid() == pcate) {
								return subNode.getDisplayName();
							}
						}

						// 只查找第一个匹配的分类
						return "";
					}
				}
			}
		}

		// An empty path, missing category data, or no matching node all yield an empty string.
		return "";
	}
}
