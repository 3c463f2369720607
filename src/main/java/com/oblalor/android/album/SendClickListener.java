/*
 * Finishes GJAlbumActivity with the current selection when it is non-empty; otherwise it shows a
 * toast asking the user to pick a photo first.
 */
package com.oblalor.android.album;

import android.view.View;

/**
 * listener send button click event
 * 
 */
final class SendClickListener implements View.OnClickListener {

	final GJAlbumActivity activity;

	SendClickListener(final GJAlbumActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		if (activity.selectedPhotos.size() > 0)
			activity.finishWithSelection(activity.selectedPhotos);
		else
			activity.showToast("请先选择图片！");
	}

}
