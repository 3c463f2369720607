/*
 * Adapter for the hot category grid. It inflates jobs_item_imageview cells and fills their icon
 * and name from HotCategory items.
 */
package com.oblalor.android.jobs.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblalor.android.jobs.R;
import com.oblalor.android.jobs.data.HotCategory;
import com.oblalor.android.lib.ui.ContentListAdapter;

/**
 * Grid of hot full-time jobs: the icon the screen assigned and the name.
 */
public final class HotCategoryAdapter extends ContentListAdapter {

    public HotCategoryAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = mInflater.inflate(R.layout.jobs_item_imageview, parent, false);
        }
        HotCategory item = (HotCategory) getItem(position);
        ImageView icon = (ImageView) view.findViewById(R.id.jobs_item_imageView_imageview);
        TextView title = (TextView) view.findViewById(R.id.jobs_item_imageview_textview);
        // A null item leaves a recycled cell showing its earlier content.
        if (item != null) {
            // An iconRes of 0 means no icon was assigned. The image is then cleared so a recycled
            // cell does not keep another item's icon.
            if (item.iconRes != 0) {
                icon.setImageResource(item.iconRes);
            } else {
                icon.setImageDrawable(null);
            }
            title.setText(item.name);
        }
        return view;
    }
}
