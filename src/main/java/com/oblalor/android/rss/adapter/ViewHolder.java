/*
 * Caches the child views of one list row so getView looks them up only once. RssListAdapter stores
 * it as the row's tag, and each subscription keeps the holder from its latest bind in its source
 * field, which ItemToggleListener uses to restyle that row.
 */
package com.oblalor.android.rss.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** 列表单元 */
public final class ViewHolder {
    final RssListAdapter adapter;

    /** 列表项布局 */
    LinearLayout rowLayout;

    /** 点击区 */
    LinearLayout clickArea;

    /** 列表项切换按钮 */
    ImageView toggleView;

    /** 提醒方式图标 */
    ImageView iconView;

    /** 提醒方式 */
    TextView typeText;

    /** 描述第一行 */
    TextView titleText;

    /** 新消息数 */
    TextView countText;

    /** 描述第二行 */
    TextView valueText;

    /** 描述第三行 */
    TextView summaryText;

    /** 可展开的订阅设置区 */
    LinearLayout expandedLayout;

    /** 提醒按钮 */
    LinearLayout reminderButton;

    LinearLayout removeButton;

    LinearLayout unsubscribeButton;

    public ViewHolder(RssListAdapter adapter) {
        this.adapter = adapter;
    }
}
