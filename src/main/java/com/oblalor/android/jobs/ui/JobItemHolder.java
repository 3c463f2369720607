/*
 * Holds a JobListAdapter row's looked-up views and is stored as the row view's tag. One holder
 * type serves both layouts: post rows fill every field except tvSimpleText, and text rows fill
 * only tvSimpleText.
 */
package com.oblalor.android.jobs.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

final class JobItemHolder {

	final JobListAdapter owner;

	JobItemHolder(JobListAdapter owner) {
		this.owner = owner;
	}

	TextView tvTitle;
	ImageView ivTop;
	ImageView ivVerified;

	TextView tvPostAt;
	ImageView ivUrgent;
	TextView tvDescription;
	TextView tvPrice;

	// Other fields
	TextView tvDescLabel;
	TextView tvNeedNum;
	TextView tvWorkYears;
	TextView tvDegree;

	View layoutCompany;
	ImageView ivCompanyBadge;
	TextView tvCompanyName;
	RatingBar ratingBar;

	LinearLayout layoutCall;

	// Plain text row
	TextView tvSimpleText;
}
