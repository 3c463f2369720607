/*
 * Sensor listener that stores each incoming event's values array in the previewer's gravityValues
 * field, replacing the previous reference; accuracy changes are ignored.
 */
package com.oblalor.android.camera;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

final class OrientationListener implements SensorEventListener {
	final CameraPreviewer previewer;
    OrientationListener(CameraPreviewer cameraPreviewer) {
    	this.previewer=cameraPreviewer;
	}
	@Override
	public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
    @Override
    public final void onSensorChanged(SensorEvent event) {
        this.previewer.gravityValues = event.values;
    }
}
