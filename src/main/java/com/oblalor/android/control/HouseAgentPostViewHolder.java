package com.oblalor.android.control;

import android.widget.Button;
import android.widget.TextView;

final class HouseAgentPostViewHolder {
	TextView titleView;
	TextView priceView;
	TextView areaView;
	Button actionButton;

	final HouseAgentPostListActivity activity;

	/**
	 * The constructor is private, so only this class can create holders.
	 */
	private HouseAgentPostViewHolder(final HouseAgentPostListActivity activity) {
		this.activity = activity;
	}
	
}
