/*
 * Caches a company job row's child views, found once at inflation and stored as the row's tag for
 * CompanyJobAdapter.getView to rebind.
 */
package com.oblalor.android.jobs.ui;

import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

final class CompanyJobViewHolder {
	TextView companyName;
	ImageView newIcon;
	ImageView certifiedIcon;
	RatingBar ratingBar;
	TextView downloadTime;

	final CompanyJobAdapter adapter;

	CompanyJobViewHolder(final CompanyJobAdapter adapter) {
		this.adapter = adapter;
	}
}
