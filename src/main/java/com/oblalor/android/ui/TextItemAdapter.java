/*
 * Shows each element of a list as one line of text. getView inflates item_text only when no
 * recycled view is given, then writes the element's toString() into its text_label view. Item ids
 * are simply positions.
 */
package com.oblalor.android.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblalor.android.LayoutIds;
import com.oblalor.android.ViewIds;

import java.util.List;

public final class TextItemAdapter extends BaseAdapter {

    private List items;
    private Context context;

    public TextItemAdapter(Context context, List items) {
        this.context = context;
        // The list is kept by reference, so later changes to it show after the host calls
        // notifyDataSetChanged. The list and its elements must be non-null, since getCount and
        // toString dereference them.
        this.items = items;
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
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(
                    LayoutIds.item_text, parent, false);
        }
        Object item = getItem(position);
        TextView itemView = (TextView) convertView
                .findViewById(ViewIds.text_label);
        itemView.setText(item.toString());
        return convertView;
    }

}
