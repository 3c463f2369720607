/*
 * Holds a row's container, title and icon views so the adapter can skip repeated lookups. The
 * byte-taking constructor only delegates to the private one.
 */
package com.oblalor.android.lifeservice;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class ItemViewHolder {
	public LinearLayout container;
	public TextView titleView;
	public ImageView iconView;
	final ItemListAdapter owner;

	private ItemViewHolder(final ItemListAdapter owner) {
		this.owner = owner;
	}

	ItemViewHolder(final ItemListAdapter owner, final byte b) {
		this(owner);
	}
}
