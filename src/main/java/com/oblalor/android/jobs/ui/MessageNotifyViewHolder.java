/*
 * Caches one notification row's views, including the checkbox, its layout and the blank view shown
 * under the last row, as the row's tag.
 */
package com.oblalor.android.jobs.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class MessageNotifyViewHolder {
	ImageView newIcon;
	TextView time;
	TextView message;
	LinearLayout checkLayout;
	CheckBox checkBox;
	View bottomBlankView;

	final MessageNotifyAdapter adapter;

	MessageNotifyViewHolder(final MessageNotifyAdapter adapter) {
		this.adapter = adapter;
	}
}
