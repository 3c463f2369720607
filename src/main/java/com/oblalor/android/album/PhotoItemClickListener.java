/*
 * Opens the photo browser in browse mode at the tapped grid position, passing along the current
 * selection, directory and limits. The result comes back to GJAlbumActivity under request code
 * 1001.
 */
package com.oblalor.android.album;

import android.view.View;
import android.widget.AdapterView;

/**
 * listener that opens the photo browser at the clicked item
 * 
 */
final class PhotoItemClickListener implements AdapterView.OnItemClickListener {

	final GJAlbumActivity activity;

	PhotoItemClickListener(final GJAlbumActivity activity) {
		this.activity = activity;
	}

	public final void onItemClick(AdapterView adapterView, View view,
			int position, long id) {
		GJPhotoBrowseActivity.start(activity, 1001,
				false, activity.selectedPhotos, activity.dirPath, position,
				activity.photoRemain, activity.photoCount);
	}

}
