/*
 * Binds OptionItem entries to single-text rows whose selected state marks which options are
 * chosen, and attaches each item to its row through tags.
 */
package com.oblalor.android.publish.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblalor.android.IdIds;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.data.option.OptionItem;
import com.oblalor.android.lib.ui.ListBaseAdapter;

import java.util.Vector;

public class PeizhiAdapter extends ListBaseAdapter {

    public PeizhiAdapter(Context context, Vector content) {
        super(context, content);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are inflated only when first created and bound on every call, so a recycled
        // convertView shows the item at its new position.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.mContext).inflate(LayoutIds.peizhiItem, null);
        }

        TextView textView = (TextView) convertView.findViewById(IdIds.itemText);

        // Elements must be OptionItem or null for the cast to succeed; a null entry takes the
        // clearing branch below.
        OptionItem item = (OptionItem) this.mContent.elementAt(position);
        if (item != null) {
            textView.setText(item.getName());
            // An item named "床" always shows as selected, whatever its isSelected value.
            textView.setSelected(TextUtils.equals(item.getName(), "床") || item.isSelected());
            // The item is stored under optionItemTag and its name as the plain tag; the null
            // branch clears both so a recycled row carries none of its old data.
            convertView.setTag(IdIds.optionItemTag, item);
            convertView.setTag(item.getName());
        } else {
            textView.setText(null);
            textView.setSelected(false);
            convertView.setTag(IdIds.optionItemTag, null);
            convertView.setTag(null);
        }

        return convertView;
    }

    @Override
    public OptionItem getItem(int position) {
        // Narrows the return type to OptionItem with the same cast as getView; on a Vector, get
        // matches elementAt.
        return (OptionItem) this.mContent.get(position);
    }
}
