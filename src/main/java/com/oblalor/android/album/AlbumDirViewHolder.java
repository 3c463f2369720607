/*
 * Caches the cover, name and count views of one album directory cell, so that AlbumDirAdapter can
 * rebind a reused view without finding them again.
 */
package com.oblalor.android.album;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * view holder
 */
final class AlbumDirViewHolder {

	final AlbumDirAdapter adapter;
	TextView countView;
	ImageView cover;
	TextView nameView;

	AlbumDirViewHolder(AlbumDirAdapter adapter) {
		this.adapter = adapter;
	}
}
