/*
 * Holds a gallery row's ImageView in the row's tag so recycled rows reuse it.
 */
package com.oblalor.android.template.ui;

import android.widget.ImageView;

class GalleryViewHolder {
	final GalleryAdapter adapter;
	ImageView photoImageView;

	GalleryViewHolder(GalleryAdapter adapter1) {
		adapter = adapter1;
	}
}
