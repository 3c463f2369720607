/*
 * Tick button of the photo browser, acting on activity.position in activity.photos.
 */
package com.oblalor.android.album;

import android.view.View;

/**
 * Ticks or unticks the photo shown, up to photoRemain - photoCount photos.
 */
final class PhotoCheckClickListener implements View.OnClickListener {

	final GJPhotoBrowseActivity activity;

	PhotoCheckClickListener(final GJPhotoBrowseActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		String path = (String) activity.photos.get(activity.position);
		if (CheckStateHelper.isChecked(activity.checkView)) {
			// The tick clears only when removeSelected reports success.
			if (activity.removeSelected(path)) {
				CheckStateHelper.setChecked(activity.checkView, "false");
			}
		} else if (activity.selected.size() >= (activity.photoRemain - activity.photoCount)) {
			activity.showToast("只能选择" + (activity.photoRemain - activity.photoCount) + "张图片");
		} else if (!activity.selected.contains(path)) {
			activity.selected.add(path);
			activity.updateCount(activity.selected.size());
			CheckStateHelper.setChecked(activity.checkView, "true");
		}
	}
}
