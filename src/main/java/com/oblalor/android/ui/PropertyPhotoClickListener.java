/*
 * Click listener for one photo. It stores the house detail's thumbnail URL list in AppDataUtil
 * under a new key, then starts DisplayContentImageActivity for a result, passing that key and the
 * photo's index.
 */
package com.oblalor.android.ui;

import android.content.Intent;
import android.view.View;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.control.DisplayContentImageActivity;

/**
 * Opens the full photo viewer at the tapped photo.
 */
final class PropertyPhotoClickListener implements View.OnClickListener {
	
	final PropertyDetailPanel panel;

	final int imageIndex;

	PropertyPhotoClickListener(PropertyDetailPanel panel, int imageIndex) {
		super();
		this.panel = panel;
		this.imageIndex = imageIndex;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(panel.activity,
				DisplayContentImageActivity.class);
		// The image list is handed over through a shared store under a fresh key
		String key = AppDataUtil.nextKey();
		AppDataUtil.put(key, panel.houseDetail.thumbUrls);
		intent.putExtra("key", key);
		// imageIndex is a position in thumbUrls, for example 0 for the first photo.
		intent.putExtra("imageIndex", imageIndex);
		// Request code 2 identifies this result to the hosting activity.
		panel.activity.startActivityForResult(intent, 2);
	}
}
