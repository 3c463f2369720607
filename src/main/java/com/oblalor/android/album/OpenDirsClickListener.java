/*
 * Routes a click on the title bar's back image to GJAlbumActivity.openDirs, which opens the
 * directory chooser.
 */
package com.oblalor.android.album;

import android.view.View;

/**
 * listener for open image dirs
 * 
 */
final class OpenDirsClickListener implements View.OnClickListener {

	final GJAlbumActivity activity;

	OpenDirsClickListener(final GJAlbumActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.openDirs();
	}
}
