/*
 * Caches one category row's views so that CategoryAdapter looks them up once per inflated view. It
 * is kept as the view's tag and refilled on each reuse.
 */
package com.oblalor.android.jobs.ui;

import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class CategoryItemHolder {

	final CategoryAdapter owner;

	CategoryItemHolder(CategoryAdapter owner) {
		this.owner = owner;
	}

	LinearLayout layoutTitle;
	TextView tvLetter;
	TextView tvCategory;
	TextView tvFirstLetter;
	TextView tvCategory02;
	ImageView ivArrow;
	ImageView ivLine;
	LinearLayout layoutScroll;
	GridView gridSubCategories;
}
