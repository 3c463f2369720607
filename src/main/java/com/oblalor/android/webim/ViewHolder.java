/*
 * Holds a chat list row's child views so ChatListAdapter can bind a recycled row without searching
 * its layout again; the price field shows the last message time.
 */
package com.oblalor.android.webim;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Class encapsulates views.
 */
final class ViewHolder {

	final ChatListAdapter owner;

	ViewHolder(final ChatListAdapter owner) {
		this.owner = owner;
	}

	/**
	 * 图标
	 */
	ImageView icon;

	/**
	 * 标题
	 */
	TextView title;

	/**
	 * 内容详情
	 */
	TextView description;

	/**
	 * 最后消息时间
	 */
	TextView price;

	/**
	 * 操作按钮
	 */
	LinearLayout actionLayout;
	/**
	 * 帖子分类的文字描述
	 */
	TextView detail;

	/**
	 * 消息个数
	 */
	TextView badge;
}
