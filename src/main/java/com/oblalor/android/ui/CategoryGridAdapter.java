/*
 * Adapts a list of CategoryItem objects to TextView tiles for a grid. getView reuses or inflates a
 * home_grid_item view, writes a title into it and sets the item as the view's tag, so a click
 * handler can read the item back. The section type, set before the grid draws, chooses between
 * full and short titles.
 */
package com.oblalor.android.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblalor.android.R;
import com.oblalor.android.data.model2.CategoryItem;

import java.util.Vector;

/**
 * Tiles of a home-page section, one title each; each tile's view carries its item as tag.
 */
public class CategoryGridAdapter extends BaseAdapter {

    private final Activity activity;
    private final Vector items;
    private int categoryId;
    private int sectionType;

    public CategoryGridAdapter(Activity activity, Vector items) {
        this.activity = activity;
        // A null list becomes an empty Vector, so getCount returns 0 instead of failing.
        this.items = items != null ? items : new Vector();
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    /** Section type 3 (three columns) shows the short titles. */
    public void setSectionType(int sectionType) {
        this.sectionType = sectionType;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The layout root must be a TextView, because the cast applies to both a recycled view and
        // a freshly inflated one.
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(R.layout.home_grid_item, parent, false));
        CategoryItem item = (CategoryItem) items.get(position);
        String title = item.getTitle();
        // Example: type 3 with the short title "" keeps the full title, and type 2 always keeps
        // it.
        if (sectionType == 3 && item.getShortTitle() != null && item.getShortTitle().length() > 0) {
            title = item.getShortTitle();
        }
        view.setText(title);
        view.setTag(item);
        return view;
    }
}
