/*
 * Turns CarTypeItem entries from mContent into list rows that show only a centered name, with the
 * section header and arrow hidden. Found child views are cached in a ViewHolder stored in the
 * row's tag.
 */
package com.oblalor.android.publish.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.IdIds;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.lib.ui.ListBaseAdapter;
import com.oblalor.android.publish.model.CarTypeItem;

public class CarTypeListAdapter extends ListBaseAdapter {

    public CarTypeListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // When the content is null or the entry is not a CarTypeItem, item stays null and
        // convertView is returned unchanged, which may itself be null.
        CarTypeItem item = null;
        if (mContent != null) {
            Object object = mContent.elementAt(position);
            if (object != null && object instanceof CarTypeItem) {
                item = (CarTypeItem) object;
            }
        }

        if (item != null) {
            if (convertView == null) {
                convertView = mInflater.inflate(LayoutIds.carTypeListItem, null);
                ViewHolder holder = new ViewHolder();
                holder.spellNameLinearLayout = (LinearLayout) convertView
                        .findViewById(IdIds.spellNameLayout);
                // The spell header is hidden once, when the row is created, and no code here shows
                // it again, so recycled rows keep it hidden.
                holder.spellNameLinearLayout.setVisibility(View.GONE);
                holder.spellTextView = (TextView) convertView.findViewById(IdIds.spellText);

                holder.nameTextView = (TextView) convertView.findViewById(IdIds.nameText);
                holder.rightArrow = (ImageView) convertView.findViewById(IdIds.rightArrow);

                convertView.setTag(holder);
            }

            // The holder always comes from the tag, so a convertView passed in must be a row that
            // this adapter inflated.
            ViewHolder holder = (ViewHolder) convertView.getTag();
            holder.nameTextView.setText(item.name);
            holder.nameTextView.setGravity(Gravity.CENTER_HORIZONTAL);
            holder.rightArrow.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Caches the row's child views so that binding does not repeat findViewById.
     */
    class ViewHolder {
        LinearLayout spellNameLinearLayout;
        TextView spellTextView;
        TextView nameTextView;
        ImageView rightArrow;
    }
}
