/*
 * Holds the title, price and area text views and the action button of one post row, plus the
 * owning activity.
 */
package com.oblalor.android.control;

import android.widget.Button;
import android.widget.TextView;

final class HouseAgentPostViewHolder {
	TextView titleView;
	TextView priceView;
	TextView areaView;
	Button actionButton;

	final HouseAgentPostListActivity activity;

	HouseAgentPostViewHolder(final HouseAgentPostListActivity activity) {
		this.activity = activity;
	}
	
}
