/*
 * Shows hot-word strings, one TextView per row.
 */
package com.oblalor.android.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblalor.android.LayoutIds;
import com.oblalor.android.ViewIds;
import com.oblalor.android.lib.ui.ContentListAdapter;

import java.util.Vector;

public final class HotWordAdapter extends ContentListAdapter {
	public HotWordAdapter(final Context context, final Vector items) {
		super(context, items);
	}

	@Override
	public final View getView(final int position, View convertView, final ViewGroup parent) {
		if (convertView == null) {
			// Passing the parent with false gives the row the parent's layout params without
			// attaching it.
			convertView = mInflater.inflate(LayoutIds.F, parent, false);
			final TextView tv = (TextView)convertView.findViewById(ViewIds.dW);
			// The TextView itself is the tag, so a recycled row skips findViewById.
			convertView.setTag(tv);
		}

		// Every element must be a String.
		final String word = (String)mContent.get(position);
		final TextView tvWordTitle = ((TextView)convertView.getTag());
		tvWordTitle.setText(word);
		return convertView;
	}
}
