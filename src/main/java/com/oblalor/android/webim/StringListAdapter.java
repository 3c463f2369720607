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
    public StringListAdapter(Context context, Vector vector) {
        super(context, vector);
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder2 viewHolder2;
        LayoutInflater layoutInflater = this.mInflater;
        Vector vector = this.mContent;
        Object item = vector.elementAt(i);
        // Entries that are not Strings show as empty text, because setText receives null.
        String str = (item == null || !(item instanceof String)) ? null : (String) vector.get(i);
        // A recycled view is reused only if it is an item_container row. Otherwise text_list_item
        // is inflated and its holder stored as the tag, so getTag() on a reused row is always a
        // ViewHolder2.
        if (view == null || view.getId() != ViewIds.item_container) {
            viewHolder2 = new ViewHolder2(this, (byte) 0);
            view = layoutInflater.inflate(LayoutIds.text_list_item, viewGroup, false);
            viewHolder2.text = (TextView) view.findViewById(ViewIds.item_text);
            view.setTag(viewHolder2);
        } else {
            viewHolder2 = (ViewHolder2) view.getTag();
        }
        viewHolder2.text.setText(str);
        return view;
    }
}
