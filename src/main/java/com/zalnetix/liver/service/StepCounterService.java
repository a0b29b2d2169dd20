/*
 * Counts steps while it runs. Creating the service registers a StepDetector on the accelerometer
 * and sets IS_COUNTING; destroying it unregisters the detector and clears the flag. The count
 * itself lives in StepDetector.CURRENT_STEP.
 */
package com.zalnetix.liver.service;

import android.app.Service;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.IBinder;

import com.zalnetix.liver.utils.math.StepDetector;

/**
 * 计步服务：运行期间用加速度传感器计步
 */
public class StepCounterService extends Service {
    /** 是否正在计步 */
    public static boolean IS_COUNTING = false;

    private SensorManager mSensorManager;
    private StepDetector mStepDetector;

    @Override
    public IBinder onBind(Intent intent) {
        // Meant to be started, not bound; returning null refuses any binding.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        IS_COUNTING = true;
        mStepDetector = new StepDetector();
        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // The game-rate delay delivers samples quickly enough for the detector to see each rise
        // and fall of the magnitude.
        mSensorManager.registerListener(mStepDetector,
                mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
    }

    @Override
    public void onDestroy() {
        IS_COUNTING = false;
        // This must be the same detector instance that was registered, or the listener stays
        // attached.
        mSensorManager.unregisterListener(mStepDetector);
        super.onDestroy();
    }
}
