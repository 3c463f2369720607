/*
 * List adapter that renders each OptionDataSecondhandCarListItem in the inherited mContent as a
 * row showing only its name, centred, with the spell header and arrow hidden. A row is inflated
 * once, and its child views are cached in a CarTypeListViewHolder stored as the row's tag so
 * recycled rows skip the lookups.
 */
package com.oblalor.android.template.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.LayoutIds;
import com.oblalor.android.ViewIds;
import com.oblalor.android.lib.ui.ContentListAdapter;
import com.oblalor.android.template.data.OptionDataSecondhandCarListItem;

public class CarTypeListAdapter extends ContentListAdapter {

	public CarTypeListAdapter(Context context) {
		super(context);
	}

	/**
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 *      android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OptionDataSecondhandCarListItem item = null;
		if (mContent != null) {
			Object object = mContent.elementAt(position);
			// Elements of any other type leave item null, and the row is then not bound at all.
			if (object != null && object instanceof OptionDataSecondhandCarListItem) {
				item = (OptionDataSecondhandCarListItem) object;
			}
		}
		// With no usable item, convertView is returned as received, which may be null if no
		// recycled view was offered.
		if (item != null) {
			if (convertView == null) {
				convertView = mInflater.inflate(LayoutIds.car_type_list_item, null);
				CarTypeListViewHolder holder = new CarTypeListViewHolder(this);
				holder.spellNameLinearLayout = (LinearLayout) convertView.findViewById(ViewIds.spell_name_layout);
				// The spell header is hidden only on inflation; binding never makes it visible, so
				// recycled rows keep it hidden.
				holder.spellNameLinearLayout.setVisibility(View.GONE);
				holder.spellTextView = (TextView) convertView.findViewById(ViewIds.spell_text);
				holder.nameTextView = (TextView) convertView.findViewById(ViewIds.name_text);
				holder.rightArrow = (ImageView) convertView.findViewById(ViewIds.right_arrow);
				convertView.setTag(holder);
			}

			// The cast assumes any recycled view came from this adapter and carries the holder set
			// above.
			CarTypeListViewHolder holder = (CarTypeListViewHolder) convertView.getTag();
			holder.nameTextView.setText(item.mName);
			holder.nameTextView.setGravity(Gravity.CENTER_HORIZONTAL);
			holder.rightArrow.setVisibility(View.GONE);
		}
		return convertView;
	}

}
