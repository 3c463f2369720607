/*
 * Adds intent action strings for photo lists and the main activity; extending BroadcastActions
 * makes both sets of constants reachable here.
 */
package com.oblalor.android.data.config;

import com.oblalor.android.AppConfig;

public interface CameraActions extends BroadcastActions {
	String ganjiLifeCameraPhotoListAction = AppConfig.packageName + ".intent.ACTION_GET_GANJILIFECAMERA_PHOTOLIST";
	String jobCameraPhotoListAction = AppConfig.packageName + ".intent.ACTION_GET_JOBCAMERA_PHOTOLIST";
	String mainActivityAction = AppConfig.packageName + ".control.ACTION_MAIN_ACTIVITY";
}
