/*
 * Send button of the photo browser: it finishes with "ok" only when at least one photo is
 * selected, else asks for a choice by toast.
 */
package com.oblalor.android.album;

import android.view.View;

final class PhotoSendClickListener implements View.OnClickListener {

	final GJPhotoBrowseActivity activity;

	PhotoSendClickListener(final GJPhotoBrowseActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		if (activity.selected.size() > 0) {
			activity.finishWithResult("ok");
		} else {
			activity.showToast("请先选择图片！");
		}
	}
}
