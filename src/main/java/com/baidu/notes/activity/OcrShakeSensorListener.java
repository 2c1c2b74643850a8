/*
 * Rotates the OCR capture screen by device tilt, read from the accelerometer's x axis, but only
 * while cameraMode is 0.
 */
package com.baidu.notes.activity;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

final class OcrShakeSensorListener implements SensorEventListener {
	OcrShakeSensorListener(OcrActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSensorChanged(final SensorEvent sensorEvent) {
		if (sensorEvent.sensor.getType() == Sensor.TYPE_ACCELEROMETER
				&& activity.cameraMode == 0) {
			float f = sensorEvent.values[0];

			// Values are in m/s²; a phone on its side reads about ±9.8, past the ±7 limit, and the
			// rotation call repeats on every such reading.
			if (f > 7f) {
				OcrActivity.rotateRight(activity);
			}

			if (f < -7f) {
				OcrActivity.rotateLeft(activity);
			}
		}
	}

	@Override
	public final void onAccuracyChanged(final Sensor sensor, final int i) {

	}

	final OcrActivity activity;
}
