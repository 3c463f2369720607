/*
 * Renders a list of region entries as single-line rows. The mode given at construction decides how
 * each element is cast and which field becomes the row title. Rows are inflated once and reused
 * through a holder stored in the view's tag.
 */
package com.oblalor.android.lifeservice;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.LayoutIds;
import com.oblalor.android.ViewIds;
import com.oblalor.android.data.city.District;
import com.oblalor.android.data.city.Town;
import com.oblalor.android.data.model2.XiaoquItem;
import com.oblalor.android.lib.ui.ContentListAdapter;

import java.util.Vector;

public final class ItemListAdapter extends ContentListAdapter {
	// 0: districts, 1: towns, 2 or -1000: xiaoqu entries
	private int mode = 0;

	public ItemListAdapter(final Context context, final Vector data, final int mode) {
		super(context, data);
		this.mode = mode;
	}

	@Override
	public final View getView(final int position, View view, final ViewGroup parent) {
		ItemViewHolder holder = null;
		if (view == null) {
			view = this.mInflater.inflate(LayoutIds.item_list_row, parent, false);

			holder = new ItemViewHolder(this, (byte)0);
			holder.container = (LinearLayout) view.findViewById(ViewIds.item_container);
			holder.titleView = (TextView) view.findViewById(ViewIds.item_title);
			holder.iconView = (ImageView) view.findViewById(ViewIds.item_icon);
			// Only new rows get this setup (container hidden, icon shown); reused rows keep the
			// visibility they already had.
			holder.container.setVisibility(View.GONE);
			holder.iconView.setVisibility(View.VISIBLE);

			view.setTag(holder);
		}

		holder = (ItemViewHolder) view.getTag();
		// Elements must match the mode: mode 0 expects District, mode 1 Town, and mode 2 or -1000
		// XiaoquItem, or the cast throws.
		final Object item = mContent.elementAt(position);
		if (mode == 0) {
			final District district = (District) item;
			holder.titleView.setText(district.name);
		} else if (mode == 1) {
			final Town town = (Town) item;
			holder.titleView.setText(town.key);
		} else if (mode == 2 || mode == -1000) {
			final XiaoquItem info = (XiaoquItem) item;
			holder.titleView.setText(info.name);
		}

		// For any other mode the title is not set, so a reused row keeps its old text.
		return view;
	}
}
