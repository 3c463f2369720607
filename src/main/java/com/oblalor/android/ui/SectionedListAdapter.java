/*
 * Cascade popup whose columns can contain section headers. Tree items whose data is a String
 * render as plain header views and ignore clicks, while other items reuse the parent's row view.
 * In the default layout (layoutId 0), multi-select filter groups that have a value show a remote
 * icon. Each row's background depends on whether it is selected and whether a header follows it,
 * so the last row of each section gets an end style.
 */
package com.oblalor.android.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.oblalor.android.DimenIds;
import com.oblalor.android.DrawableIds;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.ViewIds;
import com.oblalor.android.data.ImageManager;
import com.oblalor.android.data.ImageTask;
import com.oblalor.android.data.model2.FilterGroup;
import com.oblalor.android.lib.ui.TreeItem;

/**
 * 可分类列表的适配器
 */
public final class SectionedListAdapter extends CascadePopup {

    public SectionedListAdapter(Context context) {
        super(context);
    }

    @Override
    protected final View buildItemView(int position, View convertView, ViewGroup parent,
                                       SelectableAdapter adapter) {
        View result;
        // Extra positions are served by the adapter itself before any TreeItem is read.
        if (adapter.isExtraPosition(position)) {
            result = adapter.getExtraView(position);
        } else {
            TreeItem item = (TreeItem) adapter.getItem(position);
            Object data = item.getData();
            if (data instanceof String) {
                // A recycled view is reused only when its id marks it as a header; any other
                // recycled view could be a normal row and is replaced by a fresh header.
                if (convertView == null || convertView.getId() != ViewIds.sectionHeader) {
                    convertView = LayoutInflater.from(context)
                            .inflate(LayoutIds.sectionHeaderItem, parent, false);
                }
                // The header layout's root must be a TextView for the cast below.
                result = convertView;
                ((TextView) convertView).setText(item.getName());
            } else {
                result = super.buildItemView(position, convertView, parent, adapter);
                // Relies on super.buildItemView tagging the row with a ViewHolder that has an
                // imageView.
                ViewHolder holder = (ViewHolder) result.getTag();
                if (adapter.layoutId == 0 && item.getData() instanceof FilterGroup) {
                    FilterGroup filterGroup = (FilterGroup) item.getData();
                    // The group's value serves as the image URL, requested at the filter icon
                    // size; every other case hides the icon so a recycled row does not keep an
                    // earlier one.
                    if (filterGroup.multiSelect && !TextUtils.isEmpty(filterGroup.value)) {
                        holder.imageView.setVisibility(View.VISIBLE);
                        ImageTask task = new ImageTask();
                        task.imageUrl = filterGroup.value;
                        task.requestWidth = context.getResources()
                                .getDimensionPixelSize(DimenIds.filterIconWidth);
                        task.requestHeight = context.getResources()
                                .getDimensionPixelSize(DimenIds.filterIconHeight);
                        ImageManager imageManager = ImageManager.getInstance();
                        imageManager.display(task, holder.imageView, null, null);
                    } else {
                        holder.imageView.setVisibility(View.GONE);
                    }
                } else {
                    holder.imageView.setVisibility(View.GONE);
                }
                if (adapter.layoutId == 0) {
                    // With five rows where row 3 is a header, row 2 gets a section-end background;
                    // the last row never does because no row follows it.
                    boolean nextIsHeader = (position < adapter.getCount() - 1)
                            && (((TreeItem) adapter.getItem(position + 1)).getData() instanceof String);
                    if (position == adapter.getSelectedPosition()) {
                        if (nextIsHeader) {
                            result.setBackgroundResource(DrawableIds.listItemSelectedSectionEnd);
                        } else {
                            result.setBackgroundResource(DrawableIds.listItemSelected);
                        }
                    } else {
                        if (nextIsHeader) {
                            result.setBackgroundResource(DrawableIds.listItemSectionEnd);
                        } else {
                            result.setBackgroundResource(DrawableIds.listItemNormal);
                        }
                    }
                }
            } // if data
        }
        return result;
    }

    @Override
    public final void onItemClick(AdapterView adapter, View view,
                                  int position, long id) {
        TreeItem item = (TreeItem) getColumnAdapter(adapter).getItem(position);
        // Header clicks are swallowed so they never reach the parent's click handling.
        if (!(item.getData() instanceof String)) {
            super.onItemClick(adapter, view, position, id);
        }
    }
}
