/*
 * Binds subscriptions to list rows, reuses each row's ViewHolder and attaches new click listeners
 * on every bind. getView writes the row position and holder back into the subscription as
 * retryCount and source. ItemToggleListener later reads these to collapse the open row or scroll
 * to the last one. The activity and listView fields are shared with the listeners in this package,
 * and setListView must be called before expanding the last row can scroll it into view.
 */
package com.oblalor.android.rss.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.oblalor.android.DrawableIds;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.ViewIds;
import com.oblalor.android.lib.ui.ContentListAdapter;
import com.oblalor.android.rss.control.RssMainActivity;
import com.oblalor.android.rss.data.RssDataHelper;
import com.oblalor.android.rss.data.RssSubscription;

import java.util.Vector;

/**
 * 和列表相关的Adapter，用于展示订阅列表
 *
 */
public final class RssListAdapter extends ContentListAdapter {

    /**
     * 主Activity
     */
    RssMainActivity activity;

    /**
     * 被选中的Item，默认没有被选中的Item
     */
    LinearLayout selectedItemLayout;

    /**
     * Used only by ItemToggleListener, to scroll to the last row when it is expanded.
     */
    ListView listView;

    public RssListAdapter(Context context, RssMainActivity activity) {
        super(context);
        this.activity = activity;
    }

    /** 设置数据源 */
    public final void setContent(Vector content) {
        // A null or empty vector is ignored, so the list keeps its earlier content instead of
        // clearing.
        if (content != null && !content.isEmpty()) {
            this.mContent = content;
            notifyDataSetChanged();
        }
    }

    public final void setListView(ListView listView) {
        this.listView = listView;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // An entry that is null or not a subscription gets convertView back unchanged.
        Object item = mContent.get(position);

        if (item == null || !(item instanceof RssSubscription)) {
            return convertView;
        }

        ViewHolder holder;

        // 没有可以重用的就创建
        if (convertView == null) {
            // Inflated against the parent without attaching it, so the row takes the list's layout
            // params; the holder is then stored as the view's tag for reuse.
            convertView = mInflater.inflate(LayoutIds.rssListItem, parent, false);
            holder = new ViewHolder(this);

            holder.iconView = (ImageView) convertView.findViewById(ViewIds.rssRemindIcon);
            holder.rowLayout = (LinearLayout) convertView.findViewById(ViewIds.rssRowLayout);
            holder.titleText = (TextView) convertView.findViewById(ViewIds.rssTitle);
            holder.countText = (TextView) convertView.findViewById(ViewIds.rssCount);
            holder.valueText = (TextView) convertView.findViewById(ViewIds.rssValue);
            holder.summaryText = (TextView) convertView.findViewById(ViewIds.rssSummary);
            holder.clickArea = (LinearLayout) convertView.findViewById(ViewIds.rssClickArea);
            holder.toggleView = (ImageView) convertView.findViewById(ViewIds.rssToggle);
            holder.expandedLayout = (LinearLayout) convertView.findViewById(ViewIds.rssExpandedLayout);
            holder.reminderButton = (LinearLayout) convertView.findViewById(ViewIds.rssReminderButton);
            holder.typeText = (TextView) convertView.findViewById(ViewIds.rssRemindType);
            holder.removeButton = (LinearLayout) convertView.findViewById(ViewIds.rssRemoveButton);
            holder.unsubscribeButton = (LinearLayout) convertView.findViewById(ViewIds.rssUnsubscribeButton);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // 刷新数据
        RssSubscription bean = (RssSubscription) item;
        // The first three entries become the title, value and summary lines.
        String[] description = RssDataHelper.buildDisplayLines(bean);
        holder.titleText.setText(description[0]);
        holder.valueText.setText(description[1]);
        holder.summaryText.setText(description[2]);

        // 刷新新消息视图
        int flags = bean.flags;
        // A positive count shows a badge capped at "99+": 120 shows "99+" and 7 shows "7"; zero or
        // less hides it.
        if (flags > 0) {
            holder.countText.setBackgroundResource(DrawableIds.rssCountBackground);
            if (flags > 99) {
                holder.countText.setText("99+");
            } else {
                holder.countText.setText("" + flags);
            }
            // Set after the background, because setting a background can change the view's
            // padding.
            holder.countText.setPadding(8, 0, 8, 0);
            holder.countText.setVisibility(View.VISIBLE);
        } else {
            holder.countText.setVisibility(View.GONE);
        }

        // 刷新提醒方式
        if (bean.updateTime.longValue() == 86400000L) {
            holder.iconView.setImageResource(DrawableIds.rssRemindDaily);
            holder.typeText.setText("每日提醒");
        } else {
            holder.iconView.setImageResource(DrawableIds.rssRemindRealtime);
            holder.typeText.setText("实时提醒");
        }

        // 刷新设置选项是否可用状态，只有当前选中的Item可用
        if (!bean.pinned) {
            holder.toggleView.setBackgroundResource(DrawableIds.rssItemCollapsed);
            holder.expandedLayout.setVisibility(View.GONE);
            holder.rowLayout.setEnabled(false);
            holder.rowLayout.setFocusable(false);
        } else {
            holder.toggleView.setBackgroundResource(DrawableIds.rssItemExpanded);
            holder.expandedLayout.setVisibility(View.VISIBLE);
            holder.rowLayout.setEnabled(true);
            holder.rowLayout.setFocusable(true);
        }

        // 刷新Tag
        bean.retryCount = position;
        bean.source = holder;
        holder.clickArea.setTag(bean);

        // 设置展开设置栏的事件
        holder.clickArea.setOnClickListener(new ItemToggleListener(this, holder));

        // 设置提醒方式的切换事件
        holder.reminderButton.setOnClickListener(new ReminderClickListener(this, bean));

        holder.removeButton.setOnClickListener(new RemoveClickListener(this,
            bean));

        holder.unsubscribeButton.setOnClickListener(new UnsubscribeClickListener(this,
            bean));

        return convertView;
    }
}
