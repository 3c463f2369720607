package com.oblalor.android.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holder for one row's views. It has only a private constructor and no factory here.
 */
final class ViewHolder2 {
	View rootView;
	ImageView iconView;
	TextView textView;

	private ViewHolder2() {
	}
}
