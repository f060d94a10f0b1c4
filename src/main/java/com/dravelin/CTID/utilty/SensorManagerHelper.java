/*
 * Turns raw accelerometer samples into two callbacks: each event passes its y axis to
 * onShake(float) and the length of the x, y, z vector to onShake(double). The constructor
 * registers at game rate, and events keep coming until unregisterSensor is called.
 * setOnShakeListener must come before the first event, since events go to the listener without a
 * null check.
 */
package com.dravelin.CTID.utilty;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Listens to the accelerometer from construction until unregisterSensor.
 */
public class SensorManagerHelper implements SensorEventListener {
    private final SensorManager sensorManager;
    private OnShakeListener onShakeListener;

    public interface OnShakeListener {
        /**
         * The acceleration along the phone's long axis: about 9.8 while the phone is held
         * upright, near 0 while it lies flat.
         */
        void onShake(float speed);

        /**
         * The size of the whole acceleration, which swings while the phone is moved up and down.
         */
        void onShake(double accel);
    }

    public SensorManagerHelper(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_GAME);
    }

    public void setOnShakeListener(OnShakeListener listener) {
        onShakeListener = listener;
    }

    public void unregisterSensor() {
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0], y = event.values[1], z = event.values[2];
        // y is a float and Math.sqrt returns a double, so the two calls pick different overloads;
        // held upright at rest, (0, 9.8, 0) gives 9.8 to both.
        onShakeListener.onShake(y);
        onShakeListener.onShake(Math.sqrt(x * x + y * y + z * z));
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
