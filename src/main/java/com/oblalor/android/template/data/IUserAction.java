package com.oblalor.android.template.data;

public interface IUserAction {
	/**
	 * Action for get photo from sdcard
	 */
	final String ACTION_GET_PHOTO_SDCARD = "android.intent.action.GET_CONTENT";

	final String ACTION_GET_PHOTO_CAMERA = "android.media.action.IMAGE_CAPTURE";
}
