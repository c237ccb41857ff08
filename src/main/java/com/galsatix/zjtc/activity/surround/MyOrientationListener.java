/*
 * Wraps the device orientation sensor. start registers it at UI rate if it exists, and stop
 * unregisters it. Each reading's first value, the azimuth, is compared with the previous one
 * before the optional callback is invoked.
 */
package com.galsatix.zjtc.activity.surround;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 方向传感器监听，手机朝向变化超过1度时回调
 */
public class MyOrientationListener implements SensorEventListener {

    private SensorManager mSensorManager;
    private OnOrientationListener mOnOrientationListener;
    /**
     * The previous reading, starting at 0. It is updated on every event, including ones that did
     * not fire, so a slow drift of under 1 degree per event never triggers the callback.
     */
    private float lastX;

    public MyOrientationListener(Context context) {
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public void start() {
        Sensor sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        if (sensor != null) {
            // On devices without this sensor nothing is registered and no callbacks arrive.
            mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    public void stop() {
        mSensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[SensorManager.DATA_X];
        // The difference is not wrapped at 360: going from 359.5 to 0.2 differs by 359.3, so
        // crossing north fires.
        if (Math.abs(x - lastX) > 1.0 && mOnOrientationListener != null) {
            mOnOrientationListener.onOrientationChanged(x);
        }
        lastX = x;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public void setOnOrientationListener(OnOrientationListener onOrientationListener) {
        mOnOrientationListener = onOrientationListener;
    }

    public interface OnOrientationListener {
        void onOrientationChanged(float x);
    }
}
