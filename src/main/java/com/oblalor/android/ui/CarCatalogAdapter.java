/*
 * Draws the rows of one level of a TreeItem filter tree, choosing layout, text, icon and
 * background from the type of each item's data. Two layouts share the list, the section header and
 * the filter item, and on recycling they are told apart by the root view id. Only item rows carry
 * a RowHolder tag, so the id check must come before every tag cast. A row's background can depend
 * on the next row, so it is set again on every bind.
 */
package com.oblalor.android.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblalor.android.data.ImageManager;
import com.oblalor.android.data.ImageTask;
import com.oblalor.android.data.model2.FilterCategoryList;
import com.oblalor.android.data.model2.FilterGroup;
import com.oblalor.android.lib.ui.TreeItem;

/**
 * Adapter for the filter list. Rows are either section headers (String data) or selectable items
 * that share one recycled item layout.
 */
public final class CarCatalogAdapter extends SelectableItemAdapter {
    /**
     * Kept separately so the owner's context is available for inflating rows and reading
     * resources.
     */
    final CarCatalogListFragment owner;

    public CarCatalogAdapter(CarCatalogListFragment owner, Context context, TreeItem rootItem) {
        super(owner, context, rootItem);
        this.owner = owner;
    }

    /**
     * Works in two modes. When the current node's data is a FilterGroup, every row is bound as a
     * plain item from its name. Otherwise each row's own data decides: String gives a header,
     * FilterCategoryList a plain item with the section-end background, and FilterGroup an item
     * with a title, an optional icon and a background set by whether the next row is a header.
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view; 
        final TreeItem item;
        final RowHolder viewHolder;
        // When the current node itself holds a FilterGroup, every child is drawn as a plain text
        // row, with no icon or extra view.
        if (getCurrentNode().getData() instanceof FilterGroup) {
            // A recycled view is reused only when its id marks it as an item row. Header views
            // carry another id and no RowHolder tag, so casting their tag would fail.
            if (convertView != null && convertView.getId() == com.oblalor.android.ViewIds.itemRoot) {
                view = convertView;
                viewHolder = (RowHolder) convertView.getTag();
            } else {
                // Inflated against parent to get layout params but not attached, since the list
                // attaches the returned view itself.
                view = LayoutInflater.from(owner.context).inflate(com.oblalor.android.LayoutIds.filterItem, parent, false);
                viewHolder = new RowHolder();
                viewHolder.iconView = (ImageView) view.findViewById(com.oblalor.android.ViewIds.itemIcon);
                viewHolder.textView = (TextView) view.findViewById(com.oblalor.android.ViewIds.itemText);
                viewHolder.rootView = view.findViewById(com.oblalor.android.ViewIds.itemExtraView);

                // The text color is set once at inflation. Recycled rows keep it, so rebinding
                // does not repeat it.
                viewHolder.textView.setTextColor(owner.context.getResources().getColor(com.oblalor.android.ColorIds.filterItemText));

                view.setTag(viewHolder);
            }
            // Both modes cast getItem to TreeItem, so every row the superclass returns must be
            // one.
            TreeItem node = (TreeItem) getItem(position);
            viewHolder.textView.setText(node.getName());
            // The icon and extra view are hidden on every bind because a recycled row may have
            // shown them as a FilterGroup row.
            viewHolder.iconView.setVisibility(View.GONE);
            viewHolder.rootView.setVisibility(View.GONE);
            // In this mode every row gets the plain background, even a row just before a header.
            view.setBackgroundResource(com.oblalor.android.DrawableIds.itemBackground);
            return view;
        } else {
            item = (TreeItem) getItem(position);
            // String data marks a section header. It uses its own layout and is bound as a bare
            // TextView.
            if (item.getData() instanceof String) {
                // A header is reused only when the recycled view is already a header, since an
                // item row is not a TextView.
                if (convertView == null || convertView.getId() != com.oblalor.android.ViewIds.sectionHeader) {
                    view = LayoutInflater.from(owner.context).inflate(com.oblalor.android.LayoutIds.filterSectionHeader, parent, false);
                } else {
                    // A reused header is only re-texted below; its layout and background are left
                    // as they were.
                    view = convertView;
                }
                ((TextView) view).setText(item.getName());
                return view;
            } else {
                // Same reuse rule as in the first mode: only a view with the item-root id has a
                // RowHolder tag.
                if (convertView != null && convertView.getId() == com.oblalor.android.ViewIds.itemRoot) {
                    view = convertView;
                    viewHolder = (RowHolder) convertView.getTag();
                } else {
                    view = LayoutInflater.from(owner.context).inflate(com.oblalor.android.LayoutIds.filterItem, parent, false);
                    viewHolder = new RowHolder();
                    viewHolder.iconView = (ImageView) view.findViewById(com.oblalor.android.ViewIds.itemIcon);
                    viewHolder.textView = (TextView) view.findViewById(com.oblalor.android.ViewIds.itemText);
                    viewHolder.rootView = view.findViewById(com.oblalor.android.ViewIds.itemExtraView);

                    viewHolder.textView.setTextColor(owner.context.getResources().getColor(com.oblalor.android.ColorIds.filterItemText));

                    view.setTag(viewHolder);
                }
            }
            // A FilterCategoryList row always gets the section-end background, whatever comes
            // after it.
            if (item.getData() instanceof FilterCategoryList) {
                // The text comes from the tree item's name, not from the data object.
                viewHolder.textView.setText(item.getName());
                viewHolder.iconView.setVisibility(View.GONE);
                viewHolder.rootView.setVisibility(View.GONE);
                view.setBackgroundResource(com.oblalor.android.DrawableIds.sectionEndBackground);
                return view;
            } else if (item.getData() instanceof FilterGroup) {
                FilterGroup data = (FilterGroup) item.getData();
                // A FilterGroup row shows data.title instead of the tree item's name.
                viewHolder.textView.setText(data.title);
                // The icon loads only for multi-select groups with a non-empty value, which is
                // used as the image URL. Otherwise it is hidden, so a recycled row does not show a
                // stale image.
                if (data.multiSelect && !TextUtils.isEmpty(data.value)) {
                    viewHolder.iconView.setVisibility(View.VISIBLE);
                    ImageTask task = new ImageTask();
                    task.imageUrl = data.value;
                    // The request size comes from dimension resources, so the loaded bitmap
                    // matches the icon slot.
                    task.requestWidth = owner.context.getResources().getDimensionPixelSize(com.oblalor.android.DimenIds.filterIconWidth);
                    task.requestHeight = owner.context.getResources().getDimensionPixelSize(com.oblalor.android.DimenIds.filterIconHeight);
                    ImageManager.getInstance().display(task, viewHolder.iconView, null, null);
                } else {
                    viewHolder.iconView.setVisibility(View.GONE);
                }
                // 下一项是分组标题时使用分组结尾的背景
                boolean nextIsHeader = position < getCount() - 1 && ((TreeItem) getItem(position + 1)).getData() instanceof String;
                // Example: with 5 rows where row 3 is a header, row 2 gets the section-end
                // background. The last row, position 4, has no next row and gets the plain one.
                if (nextIsHeader) {
                    view.setBackgroundResource(com.oblalor.android.DrawableIds.sectionEndBackground);
                } else {
                    view.setBackgroundResource(com.oblalor.android.DrawableIds.itemBackground);
                }
            }
        }
        return view;
    }

    /**
     * Holds the three child views of an item row in its tag, so rebinding skips findViewById.
     * Header rows never have one.
     */
    private static final class RowHolder {
        ImageView iconView;
        TextView textView;
        View rootView;
    }
}
