/*
 * Loads a directory's photos off the UI thread for GJAlbumActivity and writes the result straight
 * into the activity's fields. An empty path triggers a full scan and loads the combined set of all
 * photos; otherwise only that directory is loaded. The result is applied in onPostExecute, on the
 * UI thread, unless the activity is already finishing.
 */
package com.oblalor.android.album;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.oblalor.android.GJApplication;

final class LoadPhotosTask extends AsyncTask {

	final GJAlbumActivity activity;

	LoadPhotosTask(final GJAlbumActivity activity) {
		this.activity = activity;
	}

	@Override
    protected final Object doInBackground(Object[] params) {
	    // The scanner is initialised on every run, before any lookup.
	    AlbumScanner.init();
	    AlbumDirInfo dirInfo = null;
	    String dirPath = ((String[])params)[0];
	    if (TextUtils.isEmpty(dirPath)) {
	    	AlbumScanner.getInstance(GJApplication.getInstance()).scanAll();
	    	dirInfo = AlbumScanner.getInstance(GJApplication.getInstance()).loadAll();
	    } else {
	    	dirInfo = AlbumScanner.getInstance(GJApplication.getInstance()).loadDir(dirPath);
	    }
	    return dirInfo;
    }

	@Override
	protected final void onPostExecute(Object result) {
		AlbumDirInfo dirInfo = (AlbumDirInfo)result;
		if (activity.isFinishing()) {
			return;
		}
		// A null result empties the grid and clears the directory, so the title falls back to its
		// default label.
		if (dirInfo != null) {
			activity.dirPhotos.clear();
			activity.dirPhotos.addAll(dirInfo.photos);
			activity.dirName = dirInfo.name;
			// The stored path becomes the loaded directory's own path, so the browser and later
			// reloads use the directory actually shown.
			activity.dirPath = dirInfo.path;
		} else {
			activity.dirPhotos.clear();
			activity.dirPath = null;
			activity.dirName = null;
		}
		activity.titleView.setText(activity.dirName == null ? "默认相册" : activity.dirName);
		activity.adapter.notifyDataSetChanged();
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}
}
