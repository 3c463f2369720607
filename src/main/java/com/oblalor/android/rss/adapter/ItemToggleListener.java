/*
 * Toggles the settings area of one subscription row and collapses the row that was open before.
 * The clicked view's tag is the row's subscription, and its pinned flag tells whether the row is
 * open. Opening a row closes the one the adapter recorded in selectedItemLayout. That layout's tag
 * leads back to the old row's ViewHolder through the subscription's source field, which
 * RssListAdapter.getView sets.
 */
package com.oblalor.android.rss.adapter;

import android.view.View;

import com.oblalor.android.DrawableIds;
import com.oblalor.android.rss.data.RssSubscription;

final class ItemToggleListener implements View.OnClickListener {
    /**
     * 按钮所在的Row的ViewHolder
     */
    private final ViewHolder holder;

    final RssListAdapter adapter;

    ItemToggleListener(RssListAdapter listAdapter, ViewHolder viewHolder) {
        this.adapter = listAdapter;
        this.holder = viewHolder;
    }

    @Override
    public final void onClick(View v) {
        // A click on a view without a subscription tag is ignored.
        if (v.getTag() == null) {
            return;
        }

        RssSubscription bean = (RssSubscription) v.getTag();

        // 当前订阅条目展开
        if (!bean.pinned) {
            bean.pinned = true;

            // 取消已经被选择的Item
            if (adapter.selectedItemLayout != null) {
                Object selectedTag = adapter.selectedItemLayout.getTag();
                if (selectedTag != null) {
                    // 取出已被选择的订阅条目
                    RssSubscription selectedBean = (RssSubscription) selectedTag;
                    selectedBean.pinned = false;

                    // 取消已被选择的Item对应的Row的样式
                    ViewHolder selectedHolder = selectedBean.source;
                    // Same collapsed styling that getView gives unpinned rows, so the row looks
                    // the same after the next refresh.
                    selectedHolder.toggleView.setBackgroundResource(DrawableIds.rssItemCollapsed);
                    selectedHolder.expandedLayout.setVisibility(View.GONE);
                    selectedHolder.rowLayout.setEnabled(false);
                    selectedHolder.rowLayout.setFocusable(false);
                }
            }

            // 展开当前选中的条目
            holder.toggleView.setBackgroundResource(DrawableIds.rssItemExpanded);
            holder.expandedLayout.setVisibility(View.VISIBLE);

            // 记录当前被选中的Item的子布局
            adapter.selectedItemLayout = holder.expandedLayout;
            adapter.selectedItemLayout.setTag(bean);

            holder.rowLayout.setEnabled(true);
            holder.rowLayout.setFocusable(true);

            // retryCount holds the row position written by getView. When the opened row is the
            // last one it is scrolled into view: with 10 items, a row at position 9 leads to
            // setSelection(9).
            if (bean.retryCount == adapter.mContent.size() - 1 && adapter.listView != null) {
                adapter.listView.setSelection(bean.retryCount);
            }
        }
        // 当前订阅条目收起
        else {
            bean.pinned = false;

            // Closing clears the record, so the next open has no row to collapse.
            adapter.selectedItemLayout = null;

            // 收起当前的条目
            holder.toggleView.setBackgroundResource(DrawableIds.rssItemCollapsed);
            holder.expandedLayout.setVisibility(View.GONE);
            holder.rowLayout.setEnabled(false);
            holder.rowLayout.setFocusable(false);
        }
    }
}
