/*
 * Receives the loaded category configuration and reposts it to the activity's UI thread. There
 * ConfigResultTask dismisses the progress dialog and searches for targetId.
 */
package com.oblalor.android.comment;

import com.oblalor.android.common.GJActivity;
import com.oblalor.android.data.model2.CategoryListener;
import com.oblalor.android.data.model2.CategoryVersion;

final class ConfigResultCallback implements CategoryListener {
	final GJActivity activity;
	final String targetId;
	ConfigResultCallback(GJActivity activity, String targetId) {
		this.activity = activity;
		this.targetId = targetId;
	}

    @Override
	public void onCategoryLoaded(CategoryVersion result) {
    	this.activity.runOnUiThread(new ConfigResultTask(this, result));
	}
}
