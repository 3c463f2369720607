/*
 * Holds one row's root view, icon view and text view in package-private fields, with no logic of
 * its own.
 */
package com.oblalor.android.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holder for one row's views. It has only a private constructor and no factory here.
 */
final class FilterRowHolder {
	View rootView;
	ImageView iconView;
	TextView textView;

	private FilterRowHolder() {
	}
}
