/*
 * Opens the browser in preview mode over the current selection, starting at page 0. With nothing
 * selected it shows a toast instead, since preview would otherwise close immediately.
 */
package com.oblalor.android.album;

import android.view.View;

/**
 * listener for preview button click event
 * 
 */
final class PreviewClickListener implements View.OnClickListener {

	final GJAlbumActivity activity;

	PreviewClickListener(GJAlbumActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		if (activity.selectedPhotos.size() > 0) {
			GJPhotoBrowseActivity.start(activity,
					1001, true,
					activity.selectedPhotos, activity.dirPath, 0,
					activity.photoRemain, activity.photoCount);
		} else {
			activity.showToast("请先选择图片！");
		}
	}
}
