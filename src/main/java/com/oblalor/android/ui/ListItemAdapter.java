/*
 * Binds the items in mContent to list rows, using one of several row layouts chosen by the
 * viewType fixed at construction. getView reuses or inflates a row and caches its child views in a
 * ListItemViewHolder stored as the view's tag. It then fills that holder according to the runtime
 * class of the item at the position. A static map turns category ids into drawable icons. The
 * public selectedId field, set by the caller, decides which category row shows its badge.
 */
package com.oblalor.android.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblalor.android.DrawableIds;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.ViewIds;
import com.oblalor.android.data.city.CityInfo;
import com.oblalor.android.data.city.NameValue;
import com.oblalor.android.data.model2.SearchCategoryCount;
import com.oblalor.android.data.model2.CategoryNode;
import com.oblalor.android.data.model2.FilterNode;
import com.oblalor.android.history.SearchHistoryItem;
import com.oblalor.android.lib.debug.BitmapUtil;
import com.oblalor.android.lib.ui.ContentListAdapter;

import java.util.Hashtable;

public final class ListItemAdapter extends ContentListAdapter {
    /**
     * Set once in the constructor. 0 and 10 use the icon row, 6 uses the icon row without a
     * subtitle lookup, 1 the count row, 2 and 3 text-only rows, and 5 the row with a badge and
     * count.
     */
    private int viewType = 0;

    /**
     * Keys are category ids written as strings; values are drawable resource ids, also stored as
     * strings, which getView parses back to ints.
     */
    private static Hashtable iconMap = new Hashtable();

    /**
     * SearchCategoryCount rows whose id equals this show the badge.
     */
    public int selectedId;

    static {
        iconMap.put("7", DrawableIds.categoryIcon7 + "");
        iconMap.put("6", DrawableIds.categoryIcon6 + "");
        iconMap.put("2", DrawableIds.categoryIcon2 + "");
        iconMap.put("3", DrawableIds.categoryIcon3 + "");
        iconMap.put("14", DrawableIds.categoryIcon14 + "");
        iconMap.put("1", DrawableIds.categoryIcon1 + "");
    }

    public ListItemAdapter(Context context, int viewType) {
        super(context);
        this.viewType = viewType;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        ListItemViewHolder viewHolder;
        LayoutInflater flater = mInflater;
        // Each case reuses the passed row only when its id equals the layout resource that case
        // needs. Otherwise it inflates that layout without attaching it to parent, and stores a
        // fresh holder as the tag.
        switch (viewType) {
        case 0:
        case 10:
            if (view == null || view.getId() != LayoutIds.iconListItem) {
                viewHolder = new ListItemViewHolder(this);
                view = flater.inflate(LayoutIds.iconListItem, parent, false);
                viewHolder.icon = (ImageView) view.findViewById(ViewIds.itemIcon);
                viewHolder.title = (TextView) view.findViewById(ViewIds.itemTitle);
                viewHolder.subtitle = (TextView) view.findViewById(ViewIds.itemSubtitle);
                view.setTag(viewHolder);
            }
            break;
        case 1:
            if (view == null || view.getId() != LayoutIds.countListItem) {
                viewHolder = new ListItemViewHolder(this);
                view = flater.inflate(LayoutIds.countListItem, parent, false);
                viewHolder.title = (TextView) view.findViewById(ViewIds.itemTitle);
                viewHolder.countText = (TextView) view.findViewById(ViewIds.itemCount);
                view.setTag(viewHolder);
            }
            break;
        case 2:
            if (view == null || view.getId() != LayoutIds.textListItem) {
                viewHolder = new ListItemViewHolder(this);
                view = flater.inflate(LayoutIds.textListItem, parent, false);
                viewHolder.title = (TextView) view.findViewById(ViewIds.itemTitle);
                view.setTag(viewHolder);
            }
            break;
        case 3:
            if (view == null || view.getId() != LayoutIds.plainListItem) {
                viewHolder = new ListItemViewHolder(this);
                view = flater.inflate(LayoutIds.plainListItem, parent, false);
                viewHolder.title = (TextView) view.findViewById(ViewIds.itemTitle);
                view.setTag(viewHolder);
            }
            break;
        case 5:
            if (view == null || view.getId() != LayoutIds.categoryListItem) {
                viewHolder = new ListItemViewHolder(this);
                view = flater.inflate(LayoutIds.categoryListItem, parent, false);
                viewHolder.badge = (ImageView) view.findViewById(ViewIds.itemBadge);
                viewHolder.title = (TextView) view.findViewById(ViewIds.itemTitle);
                viewHolder.countText = (TextView) view.findViewById(ViewIds.itemCount);
                view.setTag(viewHolder);
            }
            break;
        case 6: //搜索历史记录显示布局
            if (view == null || view.getId() != LayoutIds.iconListItem) {
                viewHolder = new ListItemViewHolder(this);
                view = flater.inflate(LayoutIds.iconListItem, parent, false);
                viewHolder.icon = (ImageView) view.findViewById(ViewIds.itemIcon);
                viewHolder.title = (TextView) view.findViewById(ViewIds.itemTitle);
                view.setTag(viewHolder);
            }
            break;
        }

        // The holder comes from the tag set when the row was inflated, so any field the layout did
        // not look up is null.
        ListItemViewHolder h = (ListItemViewHolder) view.getTag();
        Object data = mContent.get(position);
        // For a history item only its keyword is shown; the type chain below handles the other
        // kinds of data.
        if (viewType == 6) { //search history view
            if (data instanceof SearchHistoryItem) {
                h.title.setText(((SearchHistoryItem) data).keyword);
            }
        }
        if (data instanceof FilterNode) {
            FilterNode filterNode = (FilterNode) data;
            h.title.setText(filterNode.getDisplayName());
            //add icon to each options
            if (viewType == 0 && h.icon != null) {
                // Example: cid 7 becomes key "7" and gives categoryIcon7, while a cid with no
                // entry, such as 5, gets defaultCategoryIcon. The stored string is parsed with 0
                // passed as the fallback argument.
                int iconId = iconMap.containsKey(filterNode.getCid() + "") ? BitmapUtil.parseInt((String) iconMap.get(filterNode.getCid() + ""),
                        0) : DrawableIds.defaultCategoryIcon;
                h.icon.setImageResource(iconId);
                h.icon.setVisibility(View.VISIBLE);
                // Only the viewType 0 layout binds the subtitle, taking it from the node's extra
                // data.
                h.subtitle.setText(filterNode.getExtraData());
                h.subtitle.setVisibility(View.VISIBLE);
            } else if (viewType == 10 && h.icon != null) {
                int iconId = iconMap.containsKey(filterNode.getCid() + "") ? BitmapUtil.parseInt((String) iconMap.get(filterNode.getCid() + ""),
                        0) : DrawableIds.defaultCategoryIcon;
                h.icon.setImageResource(iconId);
                h.icon.setVisibility(View.VISIBLE);
            }
        }
        else if (data instanceof NameValue) {
            NameValue nameValue = (NameValue) data;
            h.title.setText(nameValue.label);
        } else if (data instanceof CityInfo) {
            CityInfo city = (CityInfo) data;
            h.title.setText(city.cityName);
        } else if (data instanceof SearchCategoryCount) {
            SearchCategoryCount categoryGroup = (SearchCategoryCount) data;
            h.title.setText(categoryGroup.getCateName());
            // Layouts without itemBadge, such as case 1, show no badge.
            if (h.badge != null)
                h.badge.setVisibility(selectedId == categoryGroup.getCategoryId() ? View.VISIBLE : View.INVISIBLE);
            // The two count layouts format the size differently: with size 12, viewType 1 shows
            // "(12条)" and viewType 5 shows "12条".
            if (viewType == 1) {
                if (h.countText != null) {
                    h.countText.setVisibility(View.VISIBLE);
                    h.countText.setText("(" + categoryGroup.getSize() + "条)");
                }
            } else if (viewType == 5) {
                TextView count = h.countText;
                h.countText.setVisibility(View.VISIBLE);
                h.countText.setText(categoryGroup.getSize() + "条");
            }
        } else if (data instanceof CategoryNode) {
            CategoryNode categoryNode = (CategoryNode) data;
            h.title.setText(categoryNode.name);
        } else if (data instanceof String) {
            // Plain strings are shown as they are; data of any type not matched here leaves the
            // title as it was.
            h.title.setText((CharSequence) data);
        }
        return view;
    }

}
