/*
 * Runs AlbumScanner.listDirs in the background, which scans only when nothing is cached, then
 * refills the activity's folder list on the UI thread.
 */
package com.oblalor.android.album;

import android.os.AsyncTask;

import com.oblalor.android.GJApplication;

import java.util.List;

/**
 * Scans the photo folders off the UI thread and shows them.
 */
final class LoadDirsTask extends AsyncTask {

	final GJImgDirsActivity activity;

	LoadDirsTask(final GJImgDirsActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return AlbumScanner.getInstance(GJApplication.getInstance()).listDirs();
	}

	@Override
	protected final void onPostExecute(Object result) {
		// A closing activity gets no update.
		if (activity.isFinishing()) {
			return;
		}
		activity.dirs.clear();
		// A null result leaves the list empty.
		if (result != null) {
			activity.dirs.addAll((List) result);
		}
		activity.adapter.notifyDataSetChanged();
	}
}
