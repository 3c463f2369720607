/*
 * Lists CityEntry items as a title with an optional left or right icon. An IconTextHolder is
 * stored as each row's tag, so recycled rows skip the view lookups. Entries that are null or not
 * CityEntry keep whatever the recycled row showed.
 */
package com.oblalor.android.lib.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblalor.android.LayoutIds;
import com.oblalor.android.ViewIds;
import com.oblalor.android.data.model.CityEntry;

/**
 * 图标文字列表适配器
 * 
 */
public final class IconTextAdapter extends ContentListAdapter {

	/**
	 * 构造方法
	 * 
	 * @param context
	 */
	public IconTextAdapter(Context context) {
		super(context);
	}

	/**
	 * 视图对象
	 * 
	 * @param position
	 * 
	 * @param view
	 * 
	 * @param parent
	 * 
	 * @return View
	 */
	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		IconTextHolder holder = null;
		if (view == null) {
			view = mInflater.inflate(LayoutIds.icon_text_list_item, null);
			holder = new IconTextHolder(this);
			holder.leftIcon = (ImageView) view.findViewById(ViewIds.left_icon);
			holder.rightIcon = (ImageView) view.findViewById(ViewIds.right_icon);
			holder.titleView = (TextView) view.findViewById(ViewIds.item_title);
			view.setTag(holder);
		} else {
			// A reused row must have been built by this method, since its tag is cast straight to
			// IconTextHolder.
			holder = (IconTextHolder) view.getTag();
		}

		Object obj = mContent.elementAt(position);
		if (obj != null && obj instanceof CityEntry) {
			CityEntry item = (CityEntry) obj;
			// Type 0 hides both icons, 1 shows only the left one and 2 only the right one; other
			// types keep the visibility from the row's previous binding.
			if (item.type == 0) {
				holder.leftIcon.setVisibility(View.GONE);
				holder.rightIcon.setVisibility(View.GONE);
			} else if (item.type == 1) {
				holder.rightIcon.setVisibility(View.GONE);
				holder.leftIcon.setVisibility(View.VISIBLE);
			} else if (item.type == 2) {
				holder.leftIcon.setVisibility(View.GONE);
				holder.rightIcon.setVisibility(View.VISIBLE);
			}
			holder.titleView.setText(item.name);
		}
		return view;
	}
}
