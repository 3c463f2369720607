/*
 * Item listener of the folder list that closes GJImgDirsActivity with RESULT_OK.
 */
package com.oblalor.android.album;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Returns the chosen folder to GJAlbumActivity ("func" update, "dirPath").
 */
final class DirItemClickListener implements AdapterView.OnItemClickListener {

	final GJImgDirsActivity activity;

	DirItemClickListener(final GJImgDirsActivity activity) {
		this.activity = activity;
	}

	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		// The row position indexes the activity's adapter, whose items are AlbumDirInfo; only its
		// path is returned.
		AlbumDirInfo dir = (AlbumDirInfo) activity.adapter.getItem(position);
		Intent data = new Intent();
		data.putExtra("func", "update");
		data.putExtra("dirPath", dir.path);
		activity.setResult(Activity.RESULT_OK, data);
		activity.finish();
	}
}
