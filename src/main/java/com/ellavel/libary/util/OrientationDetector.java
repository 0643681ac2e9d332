/*
 * Listens to the orientation sensor and passes its first value, the azimuth in degrees, to an
 * OrientationListener when it moves by more than one degree. start looks up the sensor and
 * registers at UI rate; stop unregisters. setListener must be called before events arrive.
 */
package com.ellavel.libary.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class OrientationDetector implements SensorEventListener {
	private Sensor sensor;
	private SensorManager sensorManager;

	private Context context;
	private float lastValue;
	private OrientationListener listener;

	public OrientationDetector(Context context) {
		super();
		this.context = context;
	}

	public void start() {
		sensorManager = (SensorManager) context
				.getSystemService(Context.SENSOR_SERVICE);
		if (sensorManager != null) {
			sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
		}
		if (sensor != null) {
			sensorManager.registerListener(this, sensor,
					SensorManager.SENSOR_DELAY_UI);
		}
	}
	public void setListener(OrientationListener listener){
		this.listener = listener;
	}
	public void stop() {
		// Relies on start having set sensorManager.
		sensorManager.unregisterListener(this);
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
			float value = event.values[0];
			// only report changes larger than one degree
			if (Math.abs(value - lastValue) > 1) {
				listener.onAngleChanged(value);
			}
			lastValue = value;
		}
	}

}
