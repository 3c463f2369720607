/*
 * Adapts a list of CategoryItem objects to icon views for a grid. getView reuses or inflates
 * home_icon_item, writes the title, starts an image load through ImageManager when the item has an
 * image URL, and sets the item as the view's tag so a click handler can read it back.
 */
package com.oblalor.android.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblalor.android.R;
import com.oblalor.android.data.ImageManager;
import com.oblalor.android.data.ImageTask;
import com.oblalor.android.data.model2.CategoryItem;

import java.util.Vector;

/**
 * Icons of a home-page section, picture above title; each icon's view carries its item as tag.
 */
public class IconGridAdapter extends BaseAdapter {

    private final Activity activity;
    private final Vector items;

    public IconGridAdapter(Activity activity, Vector items) {
        this.activity = activity;
        // A null list becomes an empty Vector, so getCount returns 0 instead of failing.
        this.items = items != null ? items : new Vector();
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
        View view = convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(R.layout.home_icon_item, parent, false);
        CategoryItem item = (CategoryItem) items.get(position);
        ((TextView) view.findViewById(R.id.home_icon_item_text)).setText(item.getTitle());
        ImageView imageView = (ImageView) view.findViewById(R.id.home_icon_item_image);
        // With a null or empty image URL, the ImageView is left as it is: nothing is loaded, set
        // or cleared.
        if (item.getImgUrl() != null && item.getImgUrl().length() > 0) {
            ImageTask task = new ImageTask();
            task.imageUrl = item.getImgUrl();
            // The task names the URL and the "actionImage" sub directory; ImageManager does the
            // loading and puts the result into imageView.
            task.subDir = "actionImage";
            ImageManager.getInstance().display(task, imageView, null, null);
        }
        view.setTag(item);
        return view;
    }
}
