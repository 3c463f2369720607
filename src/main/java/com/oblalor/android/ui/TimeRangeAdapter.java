/*
 * List adapter that shows TimeSlot entries as two-digit hour and minute labels. Each row is
 * inflated once, and its text view is cached in a TimeViewHolder stored as the row's tag.
 */
package com.oblalor.android.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblalor.android.lib.ui.ContentListAdapter;

import java.util.Vector;

public final class TimeRangeAdapter extends ContentListAdapter {
    private boolean showBackground = true;

    public TimeRangeAdapter(Context context, Vector items, boolean background) {
        super(context, items);
        showBackground = background;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // 缓存复用
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(com.oblalor.android.LayoutIds.timeRangeItem, parent, false);
            TimeViewHolder holder = new TimeViewHolder(this);
            holder.textView = (TextView) convertView.findViewById(com.oblalor.android.ViewIds.timeText);
            // Styling is applied only at inflation, and the flag is fixed for each adapter, so
            // recycled rows keep a consistent look. Passing false applies the time-range
            // background and the text colour list.
            if (!showBackground) {
                holder.textView.setBackgroundResource(com.oblalor.android.DrawableIds.timeRangeBackground);
                holder.textView.setTextColor(mContext.getResources().getColorStateList(com.oblalor.android.ColorIds.timeRangeText));
            }
            convertView.setTag(holder);
        }
        TimeViewHolder holder = (TimeViewHolder) convertView.getTag();
        TimeSlot timeSlot = (TimeSlot) mContent.get(position);

        // For a slot with hour 9 and minute 5, the label reads 09时-05分, because %02d pads each
        // value to two digits.
        holder.textView.setText(String.format("%02d", timeSlot.hour) + "时-"
                + String.format("%02d", timeSlot.minute) + "分");

        return convertView;
    }
}
