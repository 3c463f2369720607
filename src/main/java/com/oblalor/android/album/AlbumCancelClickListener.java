/*
 * Cancel handler for the album grid. It hides any toast the activity is showing, then closes the
 * activity without setting a result here.
 */
package com.oblalor.android.album;

import android.view.View;

/**
 * listener for back to front activity
 * 
 */
final class AlbumCancelClickListener implements View.OnClickListener {

	final GJAlbumActivity activity;

	AlbumCancelClickListener(final GJAlbumActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.cancelToast();
		activity.finish();
	}
}
