/*
 * Bound service that gives each binding client a new CameraBinder wrapping this service.
 */
package com.oblalor.android.camera;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class CameraService extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		return new CameraBinder(this);
	}
}
