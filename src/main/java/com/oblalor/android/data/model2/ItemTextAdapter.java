/*
 * Adapter that lists the ShareHelper's shareChannels as text rows. It reads that list on every
 * call instead of keeping a copy.
 */
package com.oblalor.android.data.model2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblalor.android.LayoutIds;
import com.oblalor.android.ViewIds;

final class ItemTextAdapter extends BaseAdapter
{

    final ShareHelper panel;

    ItemTextAdapter(ShareHelper shareHelper)
    {
        panel = shareHelper;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent)
    {
        // Inflates a text_list_item row only when there is no view to reuse. Each entry is cast to
        // CharSequence for item_text, so entries must be CharSequences.
        if (view == null)
        {
            view = LayoutInflater.from(panel.context).inflate(LayoutIds.text_list_item, parent, false);
        }
        ((TextView)view.findViewById(ViewIds.item_text)).setText((CharSequence)panel.shareChannels.get(position));
        return view;
    }

    @Override
    public final long getItemId(int position)
    {
        return (long)position;
    }

    @Override
    public final Object getItem(int position)
    {
        return panel.shareChannels.get(position);
    }

    @Override
    public final int getCount()
    {
        // A null shareChannels counts as an empty list.
        return panel.shareChannels != null ? panel.shareChannels.size() : 0;
    }
}
