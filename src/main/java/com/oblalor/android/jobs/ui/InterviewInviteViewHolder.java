/*
 * Caches the views of one InterviewInviteAdapter row, including the checkbox and its container,
 * stored as the row's tag.
 */
package com.oblalor.android.jobs.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

final class InterviewInviteViewHolder {
	TextView titleText;
	TextView positionText;
	TextView msgText;
	TextView timeText;
	LinearLayout contentLayout;
	View newIcon;
	CheckBox checkBox;

	LinearLayout checkLayout;
	View bottomBlank;

	final InterviewInviteAdapter adapter;

	InterviewInviteViewHolder(InterviewInviteAdapter adapter) {
		this.adapter = adapter;
	}
}
