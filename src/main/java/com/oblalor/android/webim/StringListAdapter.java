package com.oblalor.android.webim;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblalor.android.LayoutIds;
import com.oblalor.android.ViewIds;
import com.oblalor.android.lib.ui.ContentListAdapter;

import java.util.Vector;

public final class StringListAdapter extends ContentListAdapter {
    public StringListAdapter(Context context, Vector contents) {
        super(context, contents);
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        StringItemViewHolder holder;
        LayoutInflater layoutInflater = this.mInflater;
        Vector contents = this.mContent;
        Object item = contents.elementAt(position);
        // Entries that are not Strings show as empty text, because setText receives null.
        String text = (item == null || !(item instanceof String)) ? null : (String) contents.get(position);
        // A recycled view is reused only if it is an item_container row. Otherwise text_list_item
        // is inflated and its holder stored as the tag, so getTag() on a reused row is always a
        // StringItemViewHolder.
        if (view == null || view.getId() != ViewIds.item_container) {
            holder = new StringItemViewHolder(this, (byte) 0);
            view = layoutInflater.inflate(LayoutIds.text_list_item, parent, false);
            holder.text = (TextView) view.findViewById(ViewIds.item_text);
            view.setTag(holder);
        } else {
            holder = (StringItemViewHolder) view.getTag();
        }
        holder.text.setText(text);
        return view;
    }
}
