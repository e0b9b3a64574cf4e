/*
 * Raises the current activity's window brightness to full and restores the level read earlier from
 * the system settings. beginAdjustScreenBrightness saves the system value in olderScreenLight and
 * then sets 255. end and pause restore the saved level, and resume sets 255 again. Only the
 * window's attributes change, never the system setting.
 */
package com.tencent.could.huiyansdk.api;

import android.app.Activity;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

import com.tencent.could.huiyansdk.common.SdkRuntimeState;
import com.tencent.could.huiyansdk.manager.LogManager;

import app.scanner.StringTable;

public class HuiYanScreenBrightnessApi {

    /**
     * -1 means nothing is saved; it stays -1 if the settings lookup fails before any successful
     * read, and then the end call does nothing.
     */
    public int olderScreenLight = -1;
    public static final int MAX_LIGHT = 0;

    public static final String TAG = null;

    // Initialises the protected static fields of this class.
    static {
        StringTable.initStatics(HuiYanScreenBrightnessApi.class, 2249);
    }

    public static final class HuiYanScreenBrightnessApiHolder {
        public static final HuiYanScreenBrightnessApi INSTANCE = new HuiYanScreenBrightnessApi();
    }

    public static HuiYanScreenBrightnessApi getInstance() {
        return HuiYanScreenBrightnessApiHolder.INSTANCE;
    }

    public void beginAdjustScreenBrightness() {
        final Activity activity = SdkRuntimeState.InstanceHolder.INSTANCE.getActivity();
        if (activity == null) {
            LogManager.InstanceHolder.INSTANCE.logMessage(TAG, StringTable.get(122921));
            return;
        }
        try {
            this.olderScreenLight = Settings.System.getInt(activity.getContentResolver(), StringTable.get(122922));
        } catch (Settings.SettingNotFoundException e) {
            LogManager.InstanceHolder.INSTANCE.logMessage(TAG, StringTable.get(122923));
        }
        // 255 maps to a window brightness of 1.0f.
        setCurrentScreenBrightness(255);
    }

    public void endAdjustScreenBrightness() {
        int olderScreenLight = this.olderScreenLight;
        if (olderScreenLight != -1) {
            setCurrentScreenBrightness(olderScreenLight);
        }
    }

    private void setCurrentScreenBrightness(final int light) {
        final Activity activity = SdkRuntimeState.InstanceHolder.INSTANCE.getActivity();
        if (activity == null) {
            LogManager.InstanceHolder.INSTANCE.logMessage(TAG, StringTable.get(122920));
            return;
        }
        // Window attributes are changed on the UI thread, and runOnUiThread runs the block at once
        // if the caller is already on that thread.
        activity.runOnUiThread(() -> {
            Window window = activity.getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();
            if (light == -1) {
                attributes.screenBrightness = -1.0f;
            } else {
                // Maps 0..255 onto 0..1: 128 gives 128/255 ≈ 0.502, and 0 or any negative value
                // other than -1 is raised to 1/255 ≈ 0.0039. -1 sets -1.0f, which hands brightness
                // back to the system preference.
                attributes.screenBrightness = ((light <= 0 ? 1 : light) * 1.0f) / 255.0f;
            }
            window.setAttributes(attributes);
        });
    }

    /**
     * Pausing restores the saved level but keeps olderScreenLight, so a later end call can restore
     * it again.
     */
    public void pauseAdjustScreenBrightness() {
        endAdjustScreenBrightness();
    }

    public void resumeAdjustScreenBrightness() {
        setCurrentScreenBrightness(255);
    }
}
