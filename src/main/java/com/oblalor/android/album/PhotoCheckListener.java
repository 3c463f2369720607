/*
 * Toggles a photo's selection when its grid check mark is tapped, keeping
 * GJAlbumActivity.selectedPhotos, the selected count and the mark in step.
 */
package com.oblalor.android.album;

import android.text.TextUtils;
import android.widget.ImageView;

import java.util.ArrayList;

final class PhotoCheckListener implements PhotoCheckCallback {

	final GJAlbumActivity activity;

	PhotoCheckListener(GJAlbumActivity activity) {
		this.activity = activity;
	}

	public final void onPhotoChecked(ImageView checkView, String filePath) {
		// A checked mark is unticked only if the path is non-empty and actually in the selection;
		// otherwise nothing changes.
		if (CheckStateHelper.isChecked(checkView)) {
			if (!TextUtils.isEmpty(filePath)) {
				if (activity.selectedPhotos.contains(filePath)) {
					ArrayList array = activity.selectedPhotos;
					for (int i = 0; i < array.size(); i++) {
						if (((String) array.get(i)).equals(filePath)) {
							array.remove(i);
							break;
						}
					}

					activity.updateSelectedCount(activity.selectedPhotos.size());
					CheckStateHelper.setChecked(checkView, "false");
				}
			}
		} else if (activity.selectedPhotos.size() >= (activity.photoRemain - activity.photoCount)) {
			activity.showToast("只能选择" + (activity.photoRemain - activity.photoCount)
					+ "张图片");
		} else {
			// A path already in the list is never added twice, even if the mark was out of step
			// with the list.
			boolean contains = false;
			for (int i = 0; i < activity.selectedPhotos.size(); i++) {
				if (((String) activity.selectedPhotos.get(i)).equals(filePath)) {
					contains = true;
					break;
				}
			}
			if (!contains) {
				activity.selectedPhotos.add(filePath);
				activity.updateSelectedCount(activity.selectedPhotos.size());
				CheckStateHelper.setChecked(checkView, "true");
			}
		}
	}
}
