/*
 * Detects steps from accelerometer events by tracking the magnitude of the acceleration vector. A
 * peak above THRESHOLD counts as a step, at most one per MIN_INTERVAL. Steps are added to the
 * static CURRENT_STEP, which others read.
 */
package com.zalnetix.liver.utils.math;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.SystemClock;

/**
 * 计步：加速度的大小越过阈值后回落，算一步；两步至少间隔 MIN_INTERVAL
 */
public class StepDetector implements SensorEventListener {
    /** 累计步数，停止计步后不清零 */
    public static int CURRENT_STEP = 0;
    // m/s²，比静止时的重力加速度大一些
    private static final float THRESHOLD = 11.5f;
    // ms
    private static final long MIN_INTERVAL = 250;

    private float mLastValue;
    private boolean mRising;
    private long mLastStepTime;

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0], y = event.values[1], z = event.values[2];
        // The magnitude does not depend on how the phone is held; at rest it is about 9.8.
        float value = (float) Math.sqrt(x * x + y * y + z * z);
        // A peak means the previous sample was rising and above the threshold, and this sample is
        // lower. Example: samples 10, 12, 11 count one step when 11 arrives.
        if (mRising && value < mLastValue && mLastValue > THRESHOLD) {
            long now = SystemClock.elapsedRealtime();
            // Peaks closer than 250 ms to the last counted step are ignored, so shaking does not
            // add extra steps.
            if (now - mLastStepTime >= MIN_INTERVAL) {
                CURRENT_STEP++;
                mLastStepTime = now;
            }
        }
        // Updated on every sample, so an equal reading also ends a rise.
        mRising = value > mLastValue;
        mLastValue = value;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
