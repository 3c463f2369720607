/*
 * Feeds the helper's shareOptions labels into the share dialog's list, one text row per label, and
 * reuses a recycled row view when one is passed in.
 */
package com.oblalor.android.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblalor.android.LayoutIds;
import com.oblalor.android.ViewIds;

final class ShareOptionAdapter extends BaseAdapter {
	final ShareHelper owner;

	ShareOptionAdapter(ShareHelper owner) {
		this.owner = owner;
	}

	@Override
	public final long getItemId(int position) {
		// The id is the position, so ids line up with the dispatch positions used by
		// ShareItemClickListener.
		return position;
	}

	@Override
	public final Object getItem(int position) {
		return owner.shareOptions.get(position);
	}

	@Override
	public final int getCount() {
		// A null list counts as zero rows.
		return (owner.shareOptions != null) ? owner.shareOptions.size() : 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(owner.activity);
			convertView = inflater.inflate(LayoutIds.share_option_item, parent, false);
		}
		((TextView) convertView.findViewById(ViewIds.share_option_text)).setText((CharSequence) owner.shareOptions.get(position));
		return convertView;
	}
}
