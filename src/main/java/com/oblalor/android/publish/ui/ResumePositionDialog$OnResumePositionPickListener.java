package com.oblalor.android.publish.ui;

import com.oblalor.android.publish.category.PublishClass;

/**
 * Receives the field key given to setData and the chosen leaf class.
 */
public interface ResumePositionDialog$OnResumePositionPickListener {

		public void onPickData(String key, PublishClass obj);

	}
