/*
 * List and spinner adapter for string entries whose shown text is cut out of each entry, with a
 * color style for list rows. Both views show the characters after the first one, up to the last
 * underscore.
 */
package com.oblalor.android.lib.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblalor.android.ColorIds;
import com.oblalor.android.LayoutIds;

/**
 * 支持按不同颜色显示
 * 
 */
public final class ColorTextAdapter extends ContentListAdapter {

	/**
	 * 0 uses the default selector and 2 the pink-to-white one; any other value leaves the text
	 * color the inflated or recycled row already had.
	 */
	public int colorStyle = 0;
	private int mode;
	private boolean centered = false;

	/**
	 * 构造方法
	 * 
	 * @param context
	 */
	public ColorTextAdapter(Context context) {
		super(context);
	}

	public final void setMode(int mode) {
		this.mode = 101;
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
		if (view == null) {
			view = mInflater.inflate(LayoutIds.text_list_item, parent,
					false);
		}

		if (view instanceof TextView) {
			TextView textView = (TextView) view;
			String content = (String) mContent.get(position);
			// Example: "aBeijing_3" shows "Beijing"; an entry with no underscore makes substring
			// throw.
			textView.setText(content.substring(1, content.lastIndexOf("_")));
			if (centered) {
				textView.setGravity(Gravity.CENTER);
			}
			textView.setDuplicateParentStateEnabled(true);
			if (colorStyle == 0) {
				textView.setTextColor(mContext.getResources().getColorStateList(
						ColorIds.text_default_selector));
			} else if (colorStyle == 2) {
				textView.setTextColor(mContext.getResources().getColorStateList(
						ColorIds.text_pink_turn_white));
			}
		}

		return view;
	}

	@Override
	public final View getDropDownView(int position, View convertView,
			ViewGroup parent) {
		String content = (String) mContent.get(position);
		// Entries of one character or less are not bound, and convertView is returned as given,
		// even when null.
		if (content.length() > 1) {
			if (convertView == null || !(convertView instanceof TextView)) {
				convertView = mInflater.inflate(
						android.R.layout.simple_spinner_dropdown_item, parent,
						false);
			}
			if (convertView instanceof TextView) {
				TextView textView = (TextView) convertView;
				textView.setText(content.substring(1, content.lastIndexOf("_")));
				textView.setTextColor(Color.BLACK);
			}
		}
		return convertView;
	}
}
