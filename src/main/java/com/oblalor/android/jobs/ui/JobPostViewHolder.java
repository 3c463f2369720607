/*
 * Caches the views of one JobPostListAdapter row, including the badge icons, stored as the row's
 * tag.
 */
package com.oblalor.android.jobs.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class JobPostViewHolder {
	TextView titleText;
	TextView describeText;
	TextView priceText;
	TextView timePlaceText;
	ImageView unlimitedIcon;
	ImageView weekendIcon;
	ImageView guaranteeIcon;
	ImageView verifyIcon;
	TextView companyNameText;
	View bottomBlank;

	ImageView headhunterIcon;
	ImageView tianlvIcon;

	final JobPostListAdapter adapter;

	JobPostViewHolder(JobPostListAdapter adapter) {
		this.adapter = adapter;
	}
}
