package com.tencent.could.huiyansdk.manager;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Listens to the light sensor while the check runs and hands each reading (lux) to lightCallback.
 */
public class BrightnessSensorManager {
    public boolean started;
    public SensorManager sensorManager;
    public LightSensorListener sensorListener;
    public LightCallback lightCallback;

    public static final class Holder {
        public static final BrightnessSensorManager INSTANCE = new BrightnessSensorManager();
    }

    public interface LightCallback {
        void onLightChanged(float level);
    }

    public class LightSensorListener implements SensorEventListener {
        @Override
        public void onSensorChanged(SensorEvent event) {
            LightCallback callback = lightCallback;
            if (callback != null && event.values != null && event.values.length > 0) {
                callback.onLightChanged(event.values[0]);
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    }

    public void stop() {
        if (sensorManager != null && sensorListener != null) {
            sensorManager.unregisterListener(sensorListener);
        }
        sensorListener = null;
        lightCallback = null;
        started = false;
    }
}
